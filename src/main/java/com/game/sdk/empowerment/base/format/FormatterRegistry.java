package com.game.sdk.empowerment.base.format;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Formatters by argument type. An argument takes the formatter of its own class, else of the
 * nearest superclass, else of an interface it implements; without one it is String.valueOf.
 */
public class FormatterRegistry
{
    private final Map<Class<?>, Formatter<?>> formatters = new LinkedHashMap<>();

    public <T> void register(Class<T> clazz, Formatter<? super T> formatter)
    {
        formatters.put(clazz, formatter);
    }

    @SuppressWarnings("unchecked")
    public String format(Object value)
    {
        if (value == null)
        {
            return "null";
        }
        for (Class<?> c = value.getClass(); c != null; c = c.getSuperclass())
        {
            Formatter<Object> formatter = (Formatter<Object>) formatters.get(c);
            if (formatter != null)
            {
                return formatter.format(value);
            }
        }
        for (Map.Entry<Class<?>, Formatter<?>> entry : formatters.entrySet())
        {
            if (entry.getKey().isInstance(value))
            {
                return ((Formatter<Object>) entry.getValue()).format(value);
            }
        }
        return String.valueOf(value);
    }
}
