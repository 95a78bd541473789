package app.log.core.factory;

/**
 * What a LoggerFactory creates: prints one entry per call under a tag, or the call stack.
 */
public interface Printer
{
    void verbose(String tag, String message, Object... args);

    void debug(String tag, String message, Object... args);

    void info(String tag, String message, Object... args);

    void warn(String tag, String message, Object... args);

    void error(String tag, String message, Object... args);

    void log(int priority, String tag, String message, Object... args);

    void printStack(int stackIndex);
}
