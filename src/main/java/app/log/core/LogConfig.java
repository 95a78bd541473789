/*
 * Holds every setting LogPrinter reads on each call: minimum level, fallback tag, thread prefix
 * flag, stack filter and formatter, argument formatters, message assembler and sinks. The
 * constructor fills in defaults, so a new config already formats JSON, strings, throwables,
 * threads, intents, bundles and collections and prints to logcat. Builder edits one instance in
 * place, so call order decides the result: setFormatters and setSinks discard whatever was
 * registered or added before them.
 */
package app.log.core;

import android.content.Intent;
import android.os.Bundle;

import com.game.sdk.empowerment.base.format.Formatter;
import com.game.sdk.empowerment.base.format.FormatterRegistry;
import com.game.sdk.empowerment.base.format.container.BundleFormatter;
import com.game.sdk.empowerment.base.format.container.CollectionFormatter;
import com.game.sdk.empowerment.base.format.container.IntentFormatter;
import com.game.sdk.empowerment.base.format.message.DefaultMessageFormatter;
import com.game.sdk.empowerment.base.format.message.MessageFormatter;
import com.game.sdk.empowerment.base.format.stack.DefaultStackTraceFormatter;
import com.game.sdk.empowerment.base.format.stack.StackTraceFormatter;
import com.game.sdk.empowerment.base.format.text.JsonFormatter;
import com.game.sdk.empowerment.base.format.text.StringFormatter;
import app.log.format.thread.ThreadFormatter;
import app.log.format.throwable.ThrowableFormatter;
import app.log.core.sink.LogSink;
import app.log.core.sink.LogSinkGroup;
import app.log.core.sink.logcat.LogcatSink;

import java.util.Collection;

import org.json.JSONObject;

/**
 * 配置类（注册器）
 */
public class LogConfig
{
    // 默认Tag
    public String tag;
    // 最小打印级别
    public int level;

    // 日志数据支持输出到多组输出节点上
    public LogSinkGroup sinks;

    // 是否打印线程信息
    public boolean showThread;
    // 堆栈过滤器
    public String stackFilter;
    // 堆栈信息格式化器
    public StackTraceFormatter stackFormatter;

    // 日志格式器
    public FormatterRegistry formatters;
    // 日志组装器
    public MessageFormatter arrayFormatter;
    // 堆栈是否启用
    public boolean stackEnabled;

    /**
     * Level is compared with Android Log priorities: with Log.DEBUG (3) a Log.VERBOSE (2) call is
     * dropped, and stack printing only runs when level is 1 or lower.
     */
    public LogConfig(int level, String tag)
    {
        this.level = level;
        this.tag = tag;
        initDefaults();
    }

    private void initDefaults()
    {
        showThread = true;
        stackEnabled = false;
        stackFormatter = new DefaultStackTraceFormatter();
        // Each registration maps a type to the formatter LogPrinter applies to arguments of that
        // type; Builder calls can add to this registry or replace it.
        formatters = new FormatterRegistry();
        formatters.register(JSONObject.class, new JsonFormatter());
        formatters.register(String.class, new StringFormatter());
        formatters.register(Throwable.class, new ThrowableFormatter());
        formatters.register(Thread.class, new ThreadFormatter());
        formatters.register(Intent.class, new IntentFormatter());
        formatters.register(Bundle.class, new BundleFormatter());
        formatters.register(Collection.class, new CollectionFormatter());

        arrayFormatter = new DefaultMessageFormatter();

        // The group starts with one LogcatSink; Builder.addSinks keeps it, Builder.setSinks
        // removes it.
        sinks = new LogSinkGroup();
        sinks.addSinks(new LogcatSink());
    }

    /**
     * 辅助类
     */
    public static class Builder
    {

        private LogConfig config;

        public Builder(int level, String tag)
        {
            config = new LogConfig(level, tag);
        }

        public <T> Builder registerFormatter(Class<T> clazz, Formatter<? super T> formatter)
        {
            config.formatters.register(clazz, formatter);
            return this;
        }

        public Builder addSinks(LogSink... sinks)
        {
            config.sinks.addSinks(sinks);
            return this;
        }

        /**
         * Returns the same instance the builder keeps editing, so builder calls made after build
         * still change the returned config.
         */
        public LogConfig build()
        {
            return config;
        }

        /**
         * Replaces the whole registry, dropping the defaults and any earlier registerFormatter
         * calls, so it must come before registerFormatter.
         */
        public Builder setFormatters(FormatterRegistry formatters)
        {
            config.formatters = formatters;
            return this;
        }

        public Builder setStackFilter(String stackFilter)
        {
            config.stackFilter = stackFilter;
            return this;
        }

        public Builder setSinks(LogSink... sinks)
        {
            config.sinks.setSinks(sinks);
            return this;
        }
    }
}
