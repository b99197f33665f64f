/*
 * Wraps the executor that every job launched in this scope runs on; MainActivity gives it a cached
 * pool.
 */
package app.core;

import java.util.concurrent.Executor;

/**
 * What jobs are launched in: each launched job runs on this scope's executor.
 */
public final class TaskScope {
    public final Executor executor;

    public TaskScope(Executor executor) {
        this.executor = executor;
    }
}
