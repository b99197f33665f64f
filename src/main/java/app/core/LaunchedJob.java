/*
 * Runs a block once on an executor as a job that can be cancelled and waited on. A latch marks the
 * moment run has really finished.
 */
package app.core;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

/**
 * A job made by SharedUtils.launch: runs block.invoke(scope, job) once. Cancelling interrupts a
 * running block; join waits until the block has returned, or until a job cancelled before it
 * started has been passed over.
 */
public final class LaunchedJob implements TaskJob, TaskContinuation, Runnable {
    private final FutureTask<Object> task;
    /**
     * Counted down in run's finally, so join cannot return before the block has. FutureTask alone
     * reports itself done as soon as it is cancelled, even while the block is still running.
     */
    private final CountDownLatch ended = new CountDownLatch(1);

    LaunchedJob(TaskScope scope, TwoArgFunction block) {
        // The job passes itself as the block's second argument. A failure thrown by the block
        // stays inside the FutureTask, because nothing here calls get.
        task = new FutureTask<>(() -> block.invoke(scope, this));
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            ended.countDown();
        }
    }

    @Override
    public void cancel() {
        task.cancel(true);
    }

    @Override
    public void join() throws InterruptedException {
        ended.await();
    }
}
