/*
 * Stand-in for the exception module of the optional v2 statistics SDK (outside code, no registry
 * serves it): one exception an app records by hand, with the thread it happened on.
 */
package app.track.exception.record;

public final class ExceptionRecord {
    private final String threadName;
    private final Throwable throwable;

    public ExceptionRecord(String threadName, Throwable throwable) {
        this.threadName = threadName;
        this.throwable = throwable;
    }

    public String getThreadName() {
        return threadName;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
