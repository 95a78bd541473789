/*
 * Records timing per executor in a static map keyed by executor name. onExecutorStart creates a
 * fresh ExecutorDuration stamped with the elapsed-realtime clock. onExecutorEnd, beforeExecute and
 * afterExecute act only on names already started, so calls for an unknown name are ignored. After
 * forwarding its callback, afterExecute logs every entry through report. All state is static and
 * shared through the single INSTANCE.
 */
package app.threadmonitor;

import android.os.SystemClock;

import app.log.core.Logger2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ThreadMonitorImpl implements ThreadMonitor {

    @NotNull
    public static final ThreadMonitorImpl INSTANCE = new ThreadMonitorImpl();

    @NotNull
    private static final ConcurrentHashMap<java.lang.String, java.lang.Long> executorsCache = new ConcurrentHashMap<>();

    @NotNull
    private static final ConcurrentHashMap<java.lang.String, ExecutorDuration> executorsDuration = new ConcurrentHashMap<>();

    @Override
    public void onExecutorStart(@NotNull
    java.lang.String name) {
        Map<java.lang.String, ExecutorDuration> durations = executorsDuration;
        ExecutorDuration duration = new ExecutorDuration();
        // elapsedRealtime is monotonic and keeps counting through deep sleep, so wall-clock
        // changes do not skew durations.
        duration.setStartTime(SystemClock.elapsedRealtime());
        // put replaces any earlier entry for the same name, which restarts that executor's timing.
        durations.put(name, duration);
    }

    @Override
    public void onExecutorEnd(@NotNull
    java.lang.String name) {
        ExecutorDuration duration = executorsDuration.get(name);
        if (duration != null) {
            // Duration is the milliseconds since start; for example, a start at 1000 and an end at
            // 3500 store 2500.
            duration.setDuration(SystemClock.elapsedRealtime() - duration.getStartTime());
        }
    }

    @Override
    public void beforeExecute(@NotNull
    java.lang.String executor, @Nullable
    java.lang.Thread t, @Nullable
    java.lang.Runnable r) {
        ExecutorDuration duration = executorsDuration.get(executor);
        if (duration != null) {
            duration.onBeforeExecute(t, r);
        }
    }

    @Override
    public void afterExecute(@NotNull
    java.lang.String executor, @Nullable
    java.lang.Runnable r, @Nullable
    java.lang.Throwable t) {
        ExecutorDuration duration = executorsDuration.get(executor);
        if (duration != null) {
            duration.onAfterExecute(r, t);
        }
        // Every executor is logged after each task, so the log output grows with tasks times
        // executors.
        report();
    }

    /**
     * Logs the timings of every recorded executor.
     */
    public final void report() {
        // ConcurrentHashMap iteration is weakly consistent, so entries added or changed during the
        // loop may or may not be logged.
        for (Map.Entry<java.lang.String, ExecutorDuration> entry : executorsDuration.entrySet()) {
            Logger2.debugTagged("IThreadPoolMonitor", "{}: {}", entry.getKey(), entry.getValue());
        }
    }

    @NotNull
    public final ConcurrentHashMap<java.lang.String, java.lang.Long> getExecutorsCache() {
        // Returns the shared map itself, not a copy, so a caller's changes alter the monitor's
        // state.
        return executorsCache;
    }

    @NotNull
    public final ConcurrentHashMap<java.lang.String, ExecutorDuration> getExecutorsDuration() {
        // Same as above: callers get the live map the callbacks write to.
        return executorsDuration;
    }

    private ThreadMonitorImpl() {
        super();
    }
}
