/*
 * Shares, between job swaps, an atomic reference to the current job and the work each new job
 * runs.
 */
package app.core;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the current job; every job it launches runs work.
 */
public final class JobHolder {
    public final AtomicReference<TaskJob> currentJob = new AtomicReference<>();
    public final TwoArgFunction work;

    public JobHolder(TwoArgFunction work) {
        this.work = work;
    }
}
