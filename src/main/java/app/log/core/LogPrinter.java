/*
 * Turns log calls into lines for the configured sinks. log notifies the Logger2 listener, drops
 * calls below the config level, resolves a tag, formats any arguments, and passes the result to
 * printLine, which builds the sink tag and calls the sink group. printStack captures, filters and
 * formats the current stack and prints it the same way.
 */
package app.log.core;

import android.util.Log;

import com.game.sdk.empowerment.base.format.stack.StackTraces;
import app.log.core.factory.Printer;

public class LogPrinter implements Printer
{

    private LogConfig config;

    /**
     * Builds what sinks receive as the tag, not the body: on thread main with config tag SDK and
     * call tag Net it gives T_main->SDK->Net; an untagged call resolves to the config tag and
     * gives T_main->SDK->SDK.
     */
    private String buildMessage(String msg, LogConfig config)
    {
        StringBuilder sb = new StringBuilder();
        if (config.showThread)
        {
            sb.append("T_");
            sb.append(Thread.currentThread().getName());
            sb.append("->");
        }
        sb.append(config.tag);
        sb.append("->");
        sb.append(msg);
        return sb.toString();
    }

    /**
     * 真正输出日志的函数
     */
    private void printLine(int priority, String message, LogConfig config, String formattedLog)
    {
        String newMessage = buildMessage(message, config);

        config.sinks.println(priority, newMessage, formattedLog);
    }

    public LogPrinter(LogConfig config)
    {
        this.config = config;
    }

    @Override
    public void verbose(String tag, String message, Object... args)
    {
        log(Log.VERBOSE, tag, message, args);
    }

    @Override
    public void debug(String tag, String message, Object... args)
    {
        log(Log.DEBUG, tag, message, args);
    }

    @Override
    public void info(String tag, String message, Object... args)
    {
        log(Log.INFO, tag, message, args);
    }

    @Override
    public void printStack(int stackIndex)
    {
        // Runs only when level is 1 or lower; priority 1 is below Log.VERBOSE, so LogcatSink
        // prints these lines as Log.ERROR.
        if (1 < config.level)
        {
            return;
        }
        StackTraceElement[] elements = new Throwable().getStackTrace();
        // 根据过滤器进行过滤
        elements = StackTraces.filter(elements, config.stackFilter, stackIndex);

        // 格式化日志内容
        String formattedLog = config.stackFormatter.format(elements);
        printLine(1, config.tag, config, formattedLog);
    }

    @Override
    public void log(int priority, String message, String msg, Object... args)
    {
        // Any Throwable inside, from a formatter, sink or tag lookup, is swallowed, so logging
        // never throws to the caller and the line is lost.
        try
        {
            // 1.通知回调
            Logger2.LogListener listener = Logger2.getListener();
            // The listener sees every call, including ones filtered out below, with the caller's
            // tag (possibly null) and the unformatted message.
            if (listener != null)
            {
                listener.onLog(message, msg);
            }

            // 2.优先级小于level的忽略
            if (priority < config.level)
            {
                return;
            }

            // 3.使用 全局 tag
            if (message == null)
            {
                message = config.tag;
            }
            // 4.使用 class method tag
            if (message == null)
            {
                StackTraceElement[] elements = new Throwable().getStackTrace();
                // 根据过滤器进行过滤
                elements = StackTraces.filter(elements, config.stackFilter, 1);
                // 以文件名和方法名作为tag
                if (elements.length > 0)
                {
                    // Reached only when both the call tag and the config tag are null; a frame in
                    // MainActivity.java inside onCreate yields MainActivity:onCreate:.
                    message = elements[0].getFileName().split("\\.")[0] + ":" + elements[0].getMethodName() + ":";
                }
            }

            if (args != null && args.length > 0)
            {
                String[] strArgs = new String[args.length];
                for (int i = 0; i < args.length; i++)
                {
                    strArgs[i] = config.formatters.format(args[i]);
                }

                String log = config.arrayFormatter.format(msg, strArgs);
                printLine(priority, message, config, log);
            }
            else
            {
                // Without arguments the message goes out unformatted; a null message makes
                // LogcatSink print nothing.
                printLine(priority, message, config, msg);
            }

        }
        catch (Throwable throwable)
        {
            // 日志失败时忽略
        }
    }

    @Override
    public void warn(String tag, String message, Object... args)
    {
        log(Log.WARN, tag, message, args);
    }

    @Override
    public void error(String tag, String message, Object... args)
    {
        log(Log.ERROR, tag, message, args);
    }
}
