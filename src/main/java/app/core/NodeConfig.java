/*
 * An empty value type provided to nodes under ConfigLocals.CONFIG.
 */
package app.core;

public final class NodeConfig {
}
