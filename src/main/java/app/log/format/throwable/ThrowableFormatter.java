/*
 * Renders throwable arguments by delegating entirely to StackTraces.stackToString.
 */
package app.log.format.throwable;

import com.game.sdk.empowerment.base.format.Formatter;
import com.game.sdk.empowerment.base.format.stack.StackTraces;

public class ThrowableFormatter implements Formatter<Throwable>
{
    @Override
    public String format(Throwable value)
    {
        return StackTraces.stackToString(value);
    }
}
