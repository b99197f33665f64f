/*
 * Task run for a HostNode, with two modes chosen by classId. Mode 0 only reads the CONFIG local
 * and returns ObjectUtils.DEFAULT. Any other mode keeps owner.child in step with that local. A
 * null config removes and clears the child, and a present config with no child creates one and
 * attaches it.
 */
package app.core;

public final class ToggleTask implements TaskFunction {
    public final byte classId;

    public final HostNode owner;

    public ToggleTask(HostNode owner, byte classId) {
        this.classId = classId;
        this.owner = owner;
    }

    @Override
    public final Object run() {
        switch (classId) {
            case 0:
                {
                    SharedUtils.readLocal(owner, ConfigLocals.CONFIG);
                    return ObjectUtils.DEFAULT;
                }
            default:
                {
                    NodeConfig config = (NodeConfig) SharedUtils.readLocal(owner, ConfigLocals.CONFIG);
                    ChildNode child = owner.child;
                    if (config == null) {
                        if (child != null) {
                            owner.removeDelegate(child);
                        }

                        owner.child = null;
                    } else if (child == null) {
                        HostTask hostTask = new HostTask(owner);
                        ToggleTask toggleTask = new ToggleTask(owner, (byte) 0);
                        // The new child gets a mode-0 ToggleTask for the same owner, plus the
                        // owner's current source, bounded and radius. An existing child is left as
                        // is.
                        ChildNode created = new ChildNode(owner.source, owner.bounded, owner.radius, hostTask, toggleTask);

                        owner.addDelegate(created);
                        owner.child = created;
                    }

                    return UnitValue.INSTANCE;
                }
        }
    }
}
