/*
 * Builds one log line for an Intent, reusing a BundleFormatter for the extras.
 */
package com.game.sdk.empowerment.base.format.container;

import android.content.Intent;

import com.game.sdk.empowerment.base.format.Formatter;

/**
 * The intent's action, data, component and flags, then its extras.
 */
public class IntentFormatter implements Formatter<Intent>
{
    private final BundleFormatter bundleFormatter = new BundleFormatter();

    @Override
    public String format(Intent value)
    {
        StringBuilder sb = new StringBuilder("Intent{action=").append(value.getAction());
        sb.append(", data=").append(value.getDataString());
        // An intent without a component prints "null"; otherwise package and class in their short
        // form.
        sb.append(", component=").append(value.getComponent() == null ? null : value.getComponent().flattenToShortString());
        // Flags in unprefixed hex after the literal "0x": 268435456 prints as 0x10000000.
        sb.append(", flags=0x").append(Integer.toHexString(value.getFlags()));
        // The extras part is left out entirely when there are none.
        if (value.getExtras() != null)
        {
            sb.append(", extras=").append(bundleFormatter.format(value.getExtras()));
        }
        return sb.append('}').toString();
    }
}
