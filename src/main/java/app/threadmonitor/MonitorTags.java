/*
 * Holds a private tag string matching the monitor's log tag.
 */
package app.threadmonitor;

import org.jetbrains.annotations.NotNull;

public final class MonitorTags {

    @NotNull
    private static final String TAG = "IThreadPoolMonitor";
}
