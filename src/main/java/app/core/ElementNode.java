package app.core;

/**
 * A node made and updated by a NodeElement.
 */
public abstract class ElementNode extends BaseNode {
}
