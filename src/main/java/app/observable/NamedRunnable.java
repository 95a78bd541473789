package app.observable;

/**
 * A {@link Runnable} which also has a {@link #threadName} for describing the action. The current
 * thread carries that name while {@link #execute()} runs.
 */
public abstract class NamedRunnable implements Runnable {

    public final String threadName;

    public NamedRunnable(String format, Object... args) {
        // The name is formatted once, here, so a bad format string throws at construction rather
        // than when run.
        threadName = String.format(format, args);
    }

    @Override
    public final void run() {
        String oldName = Thread.currentThread().getName();
        Thread.currentThread().setName(threadName);
        try {
            execute();
        } finally {
            // Restored in finally so the thread gets its previous name back even when execute()
            // throws.
            Thread.currentThread().setName(oldName);
        }
    }

    public abstract void execute();
}
