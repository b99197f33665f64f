package app.core;

/**
 * The colour filter a painter is drawn with.
 */
public final class TintFilter {
}
