/*
 * An abstract factory that creates an ElementNode and later updates it in place.
 */
package app.core;

public abstract class NodeElement {
    public abstract ElementNode create();

    public abstract void update(ElementNode node);
}
