package app.core;

/**
 * How a painter is scaled into its node.
 */
public final class ScaleMode {
}
