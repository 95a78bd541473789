/*
 * Fans each line out to every sink it holds, so a whole group can stand in as one sink.
 */
package app.log.core.sink;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class LogSinkGroup implements LogSink
{

    private Set<LogSink> sinks;

    public LogSinkGroup(LogSink... sinks)
    {
        // The HashSet ignores a sink added twice and keeps no fixed order, so sinks print in no
        // set sequence; setSinks with no arguments silences the group.
        this.sinks = new HashSet<>(Arrays.asList(sinks));
    }

    public boolean addSinks(LogSink... sinks)
    {
        return this.sinks.addAll(Arrays.asList(sinks));
    }

    public boolean setSinks(LogSink... sinks)
    {
        // 清空
        this.sinks.clear();
        // 添加
        return this.sinks.addAll(Arrays.asList(sinks));
    }

    @Override
    public void println(int priority, String message, String formattedLog)
    {
        for (LogSink sink : sinks)
        {
            sink.println(priority, message, formattedLog);
        }
    }
}
