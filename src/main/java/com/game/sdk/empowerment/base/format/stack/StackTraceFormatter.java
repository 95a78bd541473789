package com.game.sdk.empowerment.base.format.stack;

/**
 * Renders the frames of a call stack as text.
 */
public interface StackTraceFormatter
{
    String format(StackTraceElement[] elements);
}
