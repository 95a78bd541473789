package com.game.sdk.empowerment.base.format;

/**
 * Renders one log argument as text.
 */
public interface Formatter<T>
{
    String format(T value);
}
