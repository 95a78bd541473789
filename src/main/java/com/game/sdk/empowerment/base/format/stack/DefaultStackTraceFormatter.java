package com.game.sdk.empowerment.base.format.stack;

/**
 * One frame per line, as a Throwable prints them: "\tat pkg.Class.method(File.java:12)".
 */
public class DefaultStackTraceFormatter implements StackTraceFormatter
{
    @Override
    public String format(StackTraceElement[] elements)
    {
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : elements)
        {
            sb.append("\tat ").append(element).append('\n');
        }
        return sb.toString();
    }
}
