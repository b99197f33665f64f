/*
 * An immutable node that ToggleTask builds for a HostNode and that carries the two tasks it is
 * given.
 */
package app.core;

/**
 * The child delegate of a HostNode, with its task that reads the config.
 */
public final class ChildNode extends BaseNode {
    public final SourceConfig source;
    public final boolean bounded;
    public final float radius;
    public final HostTask hostTask;
    /**
     * In UiTreePartsTest, running configTask answers ObjectUtils.DEFAULT.
     */
    public final ToggleTask configTask;

    public ChildNode(SourceConfig source, boolean bounded, float radius, HostTask hostTask, ToggleTask configTask) {
        this.source = source;
        this.bounded = bounded;
        this.radius = radius;
        this.hostTask = hostTask;
        this.configTask = configTask;
    }
}
