/*
 * Starts jobs on a scope's executor and reads values provided to a node.
 */
package app.core;

public final class SharedUtils {
    private SharedUtils() {
    }

    /**
     * Starts block at once on the scope's executor. A null context and defaults 3 stand for the
     * scope's own context and an immediate start, the only form that is called.
     */
    public static LaunchedJob launch(TaskScope scope, Object context, TwoArgFunction block, int defaults) {
        LaunchedJob job = new LaunchedJob(scope, block);
        // The job is handed to the executor before it is returned, so it may already be running,
        // or finished, when the caller gets it.
        scope.executor.execute(job);
        return job;
    }

    /** The value provided to the node under key, or null when none is. */
    public static Object readLocal(BaseNode node, Object key) {
        return node.locals.get(key);
    }
}
