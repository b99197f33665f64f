/*
 * Adds no members of its own; all behavior comes from BaseNode.
 */
package app.core;

public final class PlaceholderNode extends BaseNode {
}
