/*
 * The start time and lifetime are set from outside, while the task counts come from the two
 * execute hooks. onBeforeExecute stamps each runnable's start in a concurrent map. onAfterExecute
 * removes that stamp and adds the elapsed time to the count, total and maximum under the object's
 * lock, which the getters and toString share.
 */
package app.threadmonitor;

import android.os.SystemClock;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Timings of one executor: when it started, how long it lived (once ended), and how many tasks it
 * ran and for how long in all and at most.
 */
public final class ExecutorDuration {

    private long startTime;

    private long duration;

    /**
     * Start stamps, from elapsedRealtime, of runnables now running; the same runnable started
     * twice keeps only the later stamp.
     */
    private final Map<Runnable, Long> running = new ConcurrentHashMap<>();

    private long taskCount;

    private long totalTaskTime;

    private long maxTaskTime;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void onBeforeExecute(Thread t, Runnable r) {
        if (r != null) {
            running.put(r, SystemClock.elapsedRealtime());
        }
    }

    public synchronized void onAfterExecute(Runnable r, Throwable t) {
        // A runnable with no stamp, such as null or one already removed, adds nothing; a stamp of
        // 1000 ms and an end at 1250 ms adds 250 ms to the total.
        Long begin = r == null ? null : running.remove(r);
        if (begin == null) {
            return;
        }
        long taskTime = SystemClock.elapsedRealtime() - begin;
        taskCount++;
        totalTaskTime += taskTime;
        maxTaskTime = Math.max(maxTaskTime, taskTime);
    }

    public synchronized long getTaskCount() {
        return taskCount;
    }

    public synchronized long getTotalTaskTime() {
        return totalTaskTime;
    }

    public synchronized long getMaxTaskTime() {
        return maxTaskTime;
    }

    @Override
    public synchronized String toString() {
        return "ExecutorDuration{startTime=" + startTime + ", duration=" + duration + ", tasks=" + taskCount
                + ", totalTaskTime=" + totalTaskTime + ", maxTaskTime=" + maxTaskTime + "}";
    }
}
