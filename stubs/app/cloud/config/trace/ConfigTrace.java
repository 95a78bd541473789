/*
 * Stand-in for the exception-collection SDK (outside code, not served by any registry).
 * One instance per app id. The first registered process installs a default uncaught-exception
 * handler that hands each uncaught exception to every process; each exception a process accepts
 * is written as a record file under <filesDir>/exception_trace/<appId>/, then the previous handler
 * runs. The real SDK uploads the records to its server; this one keeps them on the device.
 */
package app.cloud.config.trace;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public final class ConfigTrace implements Thread.UncaughtExceptionHandler {

    private static final Map<Long, ConfigTrace> TRACES = new ConcurrentHashMap<>();

    private final File dir;

    private final List<ExceptionProcess> processes = new CopyOnWriteArrayList<>();

    private final AtomicInteger count = new AtomicInteger();

    private Thread.UncaughtExceptionHandler previous;

    private boolean installed;

    private ConfigTrace(Context context, long appId) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        dir = new File(new File(app.getFilesDir(), "exception_trace"), String.valueOf(appId));
    }

    public static ConfigTrace create(Context context, long appId) {
        return TRACES.computeIfAbsent(appId, id -> new ConfigTrace(context, id));
    }

    public synchronized void registerExceptionProcess(ExceptionProcess process) {
        processes.add(process);
        if (!installed) {
            installed = true;
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    /** The record files written so far. */
    public File getRecordDir() {
        return dir;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        for (ExceptionProcess process : processes) {
            try {
                if (process.isCollectable(thread, throwable)) {
                    write(process, thread, throwable);
                }
            } catch (Throwable e) {
                Log.e("ConfigTrace", "collect failed", e);
            }
        }
        if (previous != null) {
            previous.uncaughtException(thread, throwable);
        }
    }

    private void write(ExceptionProcess process, Thread thread, Throwable throwable) throws IOException {
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File file = new File(dir, System.currentTimeMillis() + "_" + count.incrementAndGet() + ".txt");
        try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
            out.println("version=" + process.getVersion());
            out.println("thread=" + (thread == null ? null : thread.getName()));
            throwable.printStackTrace(out);
        }
    }
}
