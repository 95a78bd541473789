/*
 * Turns a Bundle into one log line by walking its key set.
 */
package com.game.sdk.empowerment.base.format.container;

import android.os.Bundle;

import com.game.sdk.empowerment.base.format.Formatter;

/**
 * "Bundle{key=value, ...}" with the keys in the bundle's order.
 */
public class BundleFormatter implements Formatter<Bundle>
{
    @Override
    public String format(Bundle value)
    {
        StringBuilder sb = new StringBuilder("Bundle{");
        boolean first = true;
        for (String key : value.keySet())
        {
            // The first flag keeps the separator off the first entry, so an empty bundle gives
            // "Bundle{}".
            if (!first)
            {
                sb.append(", ");
            }
            first = false;
            // Values are appended through their toString, and a null value shows as "null".
            sb.append(key).append('=').append(value.get(key));
        }
        return sb.append('}').toString();
    }
}
