/*
 * Default factory: each createPrinter call returns a new LogPrinter over the given config.
 */
package app.log.core.factory;

import app.log.core.LogConfig;
import app.log.core.LogPrinter;

public class DefaultLoggerFactory extends BaseLoggerFactory
{
    @Override
    public Printer createPrinter(LogConfig config)
    {
        return new LogPrinter(config);
    }
}
