package com.game.sdk.empowerment.base.format.message;

/**
 * Puts the already rendered arguments into the message.
 */
public interface MessageFormatter
{
    String format(String message, String[] args);
}
