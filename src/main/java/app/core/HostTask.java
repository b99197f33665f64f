/*
 * A task object that only records the HostNode it belongs to.
 */
package app.core;

public final class HostTask {
    public final HostNode owner;

    public HostTask(HostNode owner) {
        this.owner = owner;
    }
}
