/*
 * Passes String log arguments through unchanged.
 */
package com.game.sdk.empowerment.base.format.text;

import com.game.sdk.empowerment.base.format.Formatter;

public class StringFormatter implements Formatter<String>
{
    @Override
    public String format(String value)
    {
        return value;
    }
}
