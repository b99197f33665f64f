/*
 * A node holding a list of delegate nodes and at most one ChildNode, which ToggleTask adds or
 * removes depending on whether a config is provided.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

/**
 * A node that delegates to other nodes; child is the one that ToggleTask keeps in step with the
 * config.
 */
public final class HostNode extends BaseNode {
    public final SourceConfig source;
    public final boolean bounded;
    public final float radius;
    public final List<BaseNode> delegates = new ArrayList<>();
    /**
     * In UiTreePartsTest this stays null until ToggleTask runs with a config, and is null again
     * after a run without one.
     */
    public ChildNode child;

    public HostNode(SourceConfig source, boolean bounded, float radius) {
        this.source = source;
        this.bounded = bounded;
        this.radius = radius;
    }

    public void addDelegate(BaseNode node) {
        delegates.add(node);
    }

    public void removeDelegate(BaseNode node) {
        // Removes the first element that equals node; a node that is not in the list is ignored.
        delegates.remove(node);
    }
}
