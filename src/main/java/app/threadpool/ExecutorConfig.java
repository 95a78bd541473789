package app.threadpool;

/**
 * How the threads of one pool behave: how long an idle thread lives and at what priority threads
 * run. The queue of waiting tasks is unbounded.
 */
public abstract class ExecutorConfig {

    private final long keepAliveSeconds;

    private final int threadPriority;

    protected ExecutorConfig(long keepAliveSeconds, int threadPriority) {
        this.keepAliveSeconds = keepAliveSeconds;
        this.threadPriority = threadPriority;
    }

    public final long getKeepAliveSeconds() {
        return keepAliveSeconds;
    }

    public final int getThreadPriority() {
        return threadPriority;
    }
}
