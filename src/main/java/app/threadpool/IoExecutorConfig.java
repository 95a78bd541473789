package app.threadpool;

/**
 * I/O work mostly waits, so its threads run below normal priority and idle out after 30 s.
 */
public final class IoExecutorConfig extends ExecutorConfig {

    public static final Companion COMPANION = new Companion();

    private static final IoExecutorConfig DEFAULT = new IoExecutorConfig(30L, Thread.NORM_PRIORITY - 1);

    public IoExecutorConfig(long keepAliveSeconds, int threadPriority) {
        super(keepAliveSeconds, threadPriority);
    }

    public static final class Companion {
        private Companion() {}

        public IoExecutorConfig getDefault() {
            return DEFAULT;
        }
    }
}
