/*
 * Builds a fixed-size thread pool tied to the default ThreadMonitor. build creates a
 * MonitoredExecutor and reports the pool's start. The executor's before and after hooks report
 * each task under the builder's name, and its terminated hook reports the end. NamedThreadFactory
 * numbers the threads and gives them the config's priority. Without a config call, the default I/O
 * config applies.
 */
package app.threadpool;

import androidx.annotation.NonNull;

import app.threadmonitor.ThreadMonitor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Builds a fixed-size pool whose threads are named "<name>-<n>" and whose tasks the default
 * ThreadMonitor times under the pool's name.
 */
public final class ExecutorBuilder {

    private final String name;

    private int poolSize = 1;

    private ExecutorConfig config = IoExecutorConfig.COMPANION.getDefault();

    public ExecutorBuilder(@NonNull String name) {
        this.name = name;
    }

    public ExecutorBuilder poolSize(int poolSize) {
        // Sizes below 1 become 1, so 0 or a negative size gives a one-thread pool.
        this.poolSize = Math.max(1, poolSize);
        return this;
    }

    public ExecutorBuilder config(@NonNull ExecutorConfig config) {
        this.config = config;
        return this;
    }

    public ExecutorService build() {
        ThreadMonitor monitor = ThreadMonitor.COMPANION.getDefault();
        ThreadPoolExecutor executor = new MonitoredExecutor(name, poolSize, config, monitor);
        // Core and maximum sizes are equal, so only this lets idle threads end after the config's
        // keep-alive; a keep-alive of 0 makes this call throw IllegalArgumentException.
        executor.allowCoreThreadTimeOut(true);
        monitor.onExecutorStart(name);
        return executor;
    }

    private static final class MonitoredExecutor extends ThreadPoolExecutor {

        private final String name;

        private final ThreadMonitor monitor;

        MonitoredExecutor(String name, int poolSize, ExecutorConfig config, ThreadMonitor monitor) {
            // With an unbounded queue and equal core and maximum sizes, extra tasks wait in the
            // queue and never add threads.
            super(poolSize, poolSize, config.getKeepAliveSeconds(), TimeUnit.SECONDS,
                    new LinkedBlockingQueue<>(), new NamedThreadFactory(name, config.getThreadPriority()));
            this.name = name;
            this.monitor = monitor;
        }

        @Override
        protected void beforeExecute(Thread t, Runnable r) {
            super.beforeExecute(t, r);
            monitor.beforeExecute(name, t, r);
        }

        @Override
        protected void afterExecute(Runnable r, Throwable t) {
            super.afterExecute(r, t);
            monitor.afterExecute(name, r, t);
        }

        @Override
        protected void terminated() {
            super.terminated();
            monitor.onExecutorEnd(name);
        }
    }

    private static final class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger count = new AtomicInteger();

        private final String name;

        private final int priority;

        NamedThreadFactory(String name, int priority) {
            this.name = name;
            this.priority = priority;
        }

        @Override
        public Thread newThread(Runnable r) {
            // Numbers start at 1 for each factory, so the first thread of a pool named "io" is
            // "io-1", and a thread that replaces a dead one takes the next number.
            Thread thread = new Thread(r, name + "-" + count.incrementAndGet());
            thread.setPriority(priority);
            return thread;
        }
    }
}
