/*
 * An empty value type that a HostNode shares with its ChildNode.
 */
package app.core;

public final class SourceConfig {
}
