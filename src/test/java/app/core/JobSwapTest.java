/*
 * Checks that a job swap cancels the holder's running job, waits for it to end, and only then runs
 * the holder's work in a fresh job.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import org.junit.Test;

public class JobSwapTest {
    @Test(timeout = 10000)
    public void swapCancelsAndWaitsForRunningJobThenRunsHoldersWork() throws Exception {
        List<String> events = Collections.synchronizedList(new ArrayList<>());
        TaskScope scope = new TaskScope(Executors.newCachedThreadPool());
        JobHolder holder = new JobHolder((s, job) -> events.add("work"));
        CountDownLatch running = new CountDownLatch(1);
        // The old job blocks on a latch that is never counted down, and records its end only when
        // interrupted.
        LaunchedJob old = SharedUtils.launch(scope, null, (s, job) -> {
            running.countDown();
            try {
                new CountDownLatch(1).await();
            } catch (InterruptedException e) {
                events.add("old ended");
            }
            return null;
        }, 3);
        holder.currentJob.set(old);
        // Waiting until the old job runs makes cancel interrupt a live block rather than one that
        // has not started.
        running.await();

        // The call answers true and has already stored the new job when it returns.
        assertEquals(true, new Esp32Fetcher(holder, null).invoke(scope, null));
        TaskJob current = holder.currentJob.get();
        assertNotSame(old, current);
        current.join();
        // The order proves the wait: the work is recorded only after the old job has ended.
        assertEquals(List.of("old ended", "work"), events);
    }
}
