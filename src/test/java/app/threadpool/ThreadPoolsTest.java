/*
 * Checks that tasks handed to the shared pool singleton run off the main thread, on threads named
 * after the I/O and calculation pools, that submit returns the callable's value, and that the
 * thread monitor's per-pool records grow in task count and time. runOn hands one sleeping task to
 * a pool and blocks on a latch. The latch is counted down inside the task body, before the task
 * returns, so the monitor may not have recorded the run yet. awaitTasks therefore polls the
 * monitor's map until the record catches up.
 */
package app.threadpool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import app.threadmonitor.ExecutorDuration;
import app.threadmonitor.ThreadMonitorImpl;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Tasks run on the named I/O and calculation pools, and the monitor times them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ThreadPoolsTest {

    private static String runOn(boolean io) throws InterruptedException {
        AtomicReference<String> name = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        Runnable task = () -> {
            // The suffix marks a task that isSubThread reports as running on the main thread, so
            // such a name fails the pool-name patterns matched below.
            name.set(Thread.currentThread().getName() + (ThreadPools.INSTANCE.isSubThread() ? "" : " (main)"));
            // The 30 ms sleep gives each task a run time that the later >= 30 checks on max and
            // total task time rely on.
            SystemClock.sleep(30);
            done.countDown();
        };
        if (io) {
            ThreadPools.INSTANCE.executeIo(task);
        } else {
            ThreadPools.INSTANCE.executeCal(task);
        }
        // await returns false after five seconds, so a task that never runs fails the test instead
        // of hanging it.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        return name.get();
    }

    private static ExecutorDuration awaitTasks(String pool, long count) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        // Polls every 10 ms for up to five seconds; a pool with no record yet (null) counts as not
        // having reached the count.
        while (System.currentTimeMillis() < deadline) {
            ExecutorDuration d = ThreadMonitorImpl.INSTANCE.getExecutorsDuration().get(pool);
            if (d != null && d.getTaskCount() >= count) {
                return d;
            }
            Thread.sleep(10);
        }
        throw new AssertionError(pool + " ran fewer than " + count + " tasks");
    }

    @Test
    public void tasksRunOnNamedPoolsAndAreTimed() throws Exception {
        assertFalse(ThreadPools.INSTANCE.isSubThread());
        ExecutorDuration io = ThreadMonitorImpl.INSTANCE.getExecutorsDuration().get("GameCenterIo");
        // The monitor is a singleton that may already hold I/O counts from earlier tests, so the
        // expected count is relative to this baseline, or 0 when there is no record.
        long ioBefore = io == null ? 0 : io.getTaskCount();

        assertTrue(runOn(true).matches("GameCenterIo-\\d+"));
        assertTrue(runOn(false).matches("GameCenterCal-\\d+"));
        assertEquals("done", ThreadPools.INSTANCE.submit(() -> "done").get(5, TimeUnit.SECONDS));

        // ioBefore + 2 counts the runOn(true) task and the submit call, so the expectation takes
        // submit to run on the I/O pool as well.
        ExecutorDuration ioTimes = awaitTasks("GameCenterIo", ioBefore + 2);
        assertTrue(ioTimes.getMaxTaskTime() >= 30);
        assertTrue(awaitTasks("GameCenterCal", 1).getTotalTaskTime() >= 30);
    }
}
