/*
 * Formats any Collection for logs as its runtime class's simple name, its size, then its own
 * toString.
 */
package com.game.sdk.empowerment.base.format.container;

import com.game.sdk.empowerment.base.format.Formatter;

import java.util.Collection;

/**
 * "ArrayList(size=2)[a, b]".
 */
public class CollectionFormatter implements Formatter<Collection>
{
    @Override
    public String format(Collection value)
    {
        return value.getClass().getSimpleName() + "(size=" + value.size() + ")" + value;
    }
}
