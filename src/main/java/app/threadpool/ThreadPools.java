/*
 * Builds two shared executors once, at class load: an IO pool with pool size 5 and a computation
 * pool with pool size 2, each with its own config. submit and executeIo send work to the IO pool,
 * and executeCal sends work to the computation pool. isSubThread tests whether the caller runs off
 * the Android main thread.
 */
package app.threadpool;

import android.os.Looper;

import app.log.core.Logger2;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

public final class ThreadPools {

    @NotNull
    public static final ThreadPools INSTANCE = new ThreadPools();

    @NotNull
    private static final ExecutorService ioExecutor = new ExecutorBuilder("GameCenterIo").poolSize(5).config(IoExecutorConfig.COMPANION.getDefault()).build();

    @NotNull
    private static final ExecutorService calExecutor = new ExecutorBuilder("GameCenterCal").poolSize(2).config(CalExecutorConfig.COMPANION.getDefault()).build();

    /**
     * Returns true when called off the main thread, and also when the check itself fails.
     */
    public final boolean isSubThread() {
        boolean subThread = true;
        try {
            // Compares the current thread's id with the main looper's thread; any other thread
            // counts as a sub thread.
            return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId() ? false : subThread;
        } catch (Exception e) {
            // Any exception is logged and treated as off-main, matching the initial true.
            Logger2.error("checkIsSubThread():" + e);
            return true;
        }
    }

    @NotNull
    public final Future<?> submit(@NotNull
    Callable<?> c) {
        // The Future lets the caller wait for or cancel the task, and an exception thrown by the
        // Callable surfaces through Future.get.
        Future<?> future = ioExecutor.submit(c);
        return future;
    }

    public final void executeCal(@Nullable
    Runnable r) {
        // A null task is dropped here instead of making submit throw.
        if (r == null) {
            return;
        }
        // The returned Future is discarded, so an exception from the task stays captured in it and
        // is not reported here.
        calExecutor.submit(r);
    }

    public final void executeIo(@Nullable
    Runnable r) {
        if (r == null) {
            return;
        }
        ioExecutor.submit(r);
    }

    private ThreadPools() {
        super();
    }
}
