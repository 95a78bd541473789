package com.game.sdk.empowerment.base.format.stack;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class StackTraces
{
    /** Frames of these packages belong to the logger itself and are never shown as the caller. */
    private static final String[] LOGGER_PACKAGES = {"app.log.core.", "com.game.sdk.empowerment.base.format."};

    /** Stack levels: -2 keeps every frame, -1 only the nearest one, n > 0 the nearest n. */
    private static final int FULL = -2;
    private static final int MINIMAL = -1;

    private StackTraces()
    {
    }

    /**
     * The throwable as printStackTrace writes it, causes included.
     */
    public static String stackToString(Throwable throwable)
    {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }

    /**
     * Drops the logger's own frames and those whose class starts with the filter (when one is
     * set), then keeps as many of the remaining frames, nearest first, as the level says.
     */
    public static StackTraceElement[] filter(StackTraceElement[] elements, String filter, int stackIndex)
    {
        List<StackTraceElement> kept = new ArrayList<>();
        for (StackTraceElement element : elements)
        {
            String className = element.getClassName();
            if (isLoggerFrame(className) || (filter != null && !filter.isEmpty() && className.startsWith(filter)))
            {
                continue;
            }
            kept.add(element);
        }
        int count = stackIndex == FULL ? kept.size() : stackIndex == MINIMAL ? 1 : stackIndex;
        count = Math.max(0, Math.min(count, kept.size()));
        return kept.subList(0, count).toArray(new StackTraceElement[0]);
    }

    private static boolean isLoggerFrame(String className)
    {
        for (String prefix : LOGGER_PACKAGES)
        {
            if (className.startsWith(prefix))
            {
                return true;
            }
        }
        return false;
    }
}
