/*
 * An interface for a job that can be cancelled and waited on until it ends.
 */
package app.core;

public interface TaskJob {
    void cancel();

    /** Waits until the job has ended, whether it ran to the end or was cancelled. */
    void join() throws InterruptedException;
}
