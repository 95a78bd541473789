/*
 * Formats a thread argument with Thread.toString, which includes its name.
 */
package app.log.format.thread;

import com.game.sdk.empowerment.base.format.Formatter;

public class ThreadFormatter implements Formatter<Thread>
{
    @Override
    public String format(Thread value)
    {
        return value.toString();
    }
}
