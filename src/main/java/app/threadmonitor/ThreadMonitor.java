/*
 * Declares callbacks for an executor's lifecycle and for each task it runs, all keyed by an
 * executor name string. The nested companion exposes a shared default implementation.
 */
package app.threadmonitor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract interface ThreadMonitor {

    @NotNull
    Companion COMPANION = Companion.INSTANCE;

    public abstract void onExecutorStart(@NotNull
    java.lang.String name);

    public abstract void onExecutorEnd(@NotNull
    java.lang.String name);

    public abstract void beforeExecute(@NotNull
    java.lang.String executor, @Nullable
    java.lang.Thread t, @Nullable
    java.lang.Runnable r);

    public abstract void afterExecute(@NotNull
    java.lang.String executor, @Nullable
    java.lang.Runnable r, @Nullable
    java.lang.Throwable t);

    final class Companion {
        public static final Companion INSTANCE = new Companion();

        private Companion() {}

        /**
         * Returns the default monitor instance.
         */
        @NotNull
        public final ThreadMonitor getDefault() {
            // Always hands back the single ThreadMonitorImpl instance, so every caller shares that
            // class's static maps.
            return ThreadMonitorImpl.INSTANCE;
        }
    }
}
