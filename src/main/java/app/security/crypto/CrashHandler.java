/*
 * Installs a process-wide uncaught exception handler. It passes each crash to registered
 * listeners, then to the default handler that was in place before install. If there was none, it
 * kills the process. Listeners only receive crashes after install() has run. They live in a static
 * list guarded by the list's own monitor.
 */
package app.security.crypto;

import java.util.ArrayList;

public class CrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Each listener is held at most once, since addListener checks contains (equals) before
     * adding.
     */
    private static final ArrayList<CrashListener> listeners = new ArrayList<>();
    private static CrashHandler instance;

    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
        // The previous default must be read before replacing it, or defaultHandler would be this
        // and the handoff would recurse forever.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    public static void addListener(CrashListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    /**
     * Synchronized so concurrent calls build a single instance, so the previous handler is
     * captured only once.
     */
    public static synchronized void install() {
        if (instance == null) {
            instance = new CrashHandler();
        }
    }

    private void killProcess() {
        try {
            android.os.Process.killProcess(android.os.Process.myPid());

            // Runs only if killProcess returns without ending the process.
            System.exit(10);
        } catch (Exception e) {
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            ArrayList<CrashListener> snapshot;
            synchronized (listeners) {
                // Copying under the lock lets listeners be added during dispatch without
                // concurrent modification, and keeps the lock free while listener code runs.
                snapshot = new ArrayList<>(listeners);
            }
            for (CrashListener listener : snapshot) {
                // A listener that throws an Exception does not stop the remaining listeners from
                // being called.
                try {
                    listener.uncaughtException(thread, throwable);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Hand over to the previous handler, or end the process if there was none
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            } else {
                killProcess();
            }
        } catch (Exception e) {
        }
    }

    public interface CrashListener {
        void uncaughtException(Thread thread, Throwable throwable);
    }
}
