/*
 * The body of a swap job. It stops the job it replaces before running the shared work, so the old
 * block has returned before the work begins.
 */
package app.core;

import java.util.concurrent.CancellationException;

/**
 * The block that a job swap launches (classId 1): it cancels the previous job, when there is one,
 * and waits for it to end, then runs the holder's work in the scope and returns its result.
 */
public final class JobSwapBlock implements TwoArgFunction {
    public final TaskJob previous;
    public final JobHolder holder;
    public final TaskContinuation continuation;
    public final byte classId;

    public JobSwapBlock(TaskJob previous, JobHolder holder, TaskContinuation continuation, byte classId) {
        this.previous = previous;
        this.holder = holder;
        this.continuation = continuation;
        this.classId = classId;
    }

    @Override
    public final Object invoke(Object scope, Object job) {
        // With no previous job, the work starts at once.
        if (previous != null) {
            previous.cancel();
            try {
                // cancel only interrupts the old job; join waits until the old block has actually
                // returned. JobSwapTest checks this by the order of its events.
                previous.join();
            } catch (InterruptedException e) {
                // An interrupt while waiting means this swap job was cancelled itself, so it ends
                // as a cancellation and never runs the work.
                throw new CancellationException("Cancelled while waiting for the previous job");
            }
        }
        return holder.work.invoke(scope, job);
    }
}
