package app.threadpool;

/**
 * Calculation work keeps the CPU busy: normal priority, idle threads kept 60 s.
 */
public final class CalExecutorConfig extends ExecutorConfig {

    public static final Companion COMPANION = new Companion();

    private static final CalExecutorConfig DEFAULT = new CalExecutorConfig(60L, Thread.NORM_PRIORITY);

    public CalExecutorConfig(long keepAliveSeconds, int threadPriority) {
        super(keepAliveSeconds, threadPriority);
    }

    public static final class Companion {
        private Companion() {}

        public CalExecutorConfig getDefault() {
            return DEFAULT;
        }
    }
}
