/*
 * Static entry point for the logging stack: each method runs ensureInit, then forwards to one
 * shared Printer built from a LogConfig. Untagged methods pass a null tag, which LogPrinter
 * replaces with the config tag. init can be called again at any time and replaces the printer; the
 * listener is separate static state that LogPrinter reads on each call.
 */
package app.log.core;

import android.util.Log;

import app.log.core.factory.DefaultLoggerFactory;
import app.log.core.factory.Printer;

public class Logger2
{

    // 默认 打印3个堆栈
    public static int defaultStackLevel = 3;
    // 最浅堆栈
    public static int minimalStackLevel = -1;
    // 全部堆栈
    public static int fullStackLevel = -2;

    private static Printer printer;

    private static volatile boolean initialized = false;

    // 未初始化时使用默认配置
    private static synchronized void ensureInit()
    {
        // The fallback uses level Integer.MAX_VALUE, above every Android priority, so nothing
        // reaches the sinks until init is called, though the listener still gets each call. The
        // warning goes straight to logcat once, since initWithTag leaves initialized set and
        // printer non-null.
        if (!initialized || printer == null)
        {
            Log.e("GameCenterSDK", "Do you forget to initialize DLog? Use default config");
            initWithTag(Integer.MAX_VALUE, "GAME_MEDIUM_SDK");
        }
    }

    public static void debug(String message, Object... args)
    {
        ensureInit();
        printer.debug(null, message, args);
    }

    public static void debugTagged(String tag, String message, Object... args)
    {
        ensureInit();
        printer.debug(tag, message, args);
    }

    public static void error(String message, Object... args)
    {
        ensureInit();
        printer.error(null, message, args);
    }

    public static void errorTagged(String tag, String message, Object... args)
    {
        ensureInit();
        printer.error(tag, message, args);
    }

    private static LogListener listener;

    public static LogListener getListener()
    {
        return listener;
    }

    public static void info(String message, Object... args)
    {
        ensureInit();
        printer.info(null, message, args);
    }

    public static void infoTagged(String tag, String message, Object... args)
    {
        ensureInit();
        printer.info(tag, message, args);
    }

    public static void initWithTag(int level, String tag)
    {
        LogConfig config = new LogConfig.Builder(level, tag).build();
        init(config);
    }

    /**
     * Shares the class lock with ensureInit; each call builds a new LogPrinter through
     * DefaultLoggerFactory and replaces the previous one.
     */
    public static synchronized void init(LogConfig config)
    {
        initialized = true;
        printer = new DefaultLoggerFactory().createPrinter(config);
    }

    public static void log(int priority, String message, Object... args)
    {
        ensureInit();
        printer.log(priority, null, message, args);
    }

    /**
     * An untagged debug entry under the config's tag.
     */
    public static void log(String message)
    {
        // No arguments are passed, so the message is printed as is, without argument formatting.
        ensureInit();
        printer.debug(null, message);
    }

    public static void logError(String tag, String message)
    {
        ensureInit();
        printer.error(tag, message);
    }

    public static void logTagged(int priority, String tag, String message, Object... args)
    {
        ensureInit();
        printer.log(priority, tag, message, args);
    }

    /**
     * Not synchronized; the listener is read by LogPrinter on every call, filtered or not, and
     * null stops callbacks.
     */
    public static void setListener(LogListener listener)
    {
        Logger2.listener = listener;
    }

    // 按默认层级打印堆栈
    public static void printStackDefault()
    {
        ensureInit();
        // Reads defaultStackLevel at call time, so reassigning that public field changes later
        // default stack prints.
        printer.printStack(defaultStackLevel);
    }

    /**
     * 打印调用堆栈
     * 
     * @param stackLevel 堆栈层级
     */
    public static void printStack(int stackLevel)
    {
        ensureInit();
        printer.printStack(stackLevel);
    }

    // 打印最浅堆栈
    public static void printStackMinimal()
    {
        ensureInit();
        printer.printStack(minimalStackLevel);
    }

    // 打印全部堆栈
    public static void printStackFull()
    {
        ensureInit();
        printer.printStack(fullStackLevel);
    }

    public static void verbose(String message, Object... args)
    {
        ensureInit();
        printer.verbose(null, message, args);
    }

    public static void verboseTagged(String tag, String message, Object... args)
    {
        ensureInit();
        printer.verbose(tag, message, args);
    }

    public static void warn(String message, Object... args)
    {
        ensureInit();
        printer.warn(null, message, args);
    }

    public static void warnTagged(String tag, String message, Object... args)
    {
        ensureInit();
        printer.warn(tag, message, args);
    }

    public interface LogListener
    {
        void onLog(String tag, String message);
    }
}
