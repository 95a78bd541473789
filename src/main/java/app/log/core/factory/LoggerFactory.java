/*
 * Builds a Printer from a LogConfig; Logger2 uses the default implementation.
 */
package app.log.core.factory;

import app.log.core.LogConfig;

/**
 * 日志工厂 接口
 */
public interface LoggerFactory
{

    Printer createPrinter(LogConfig config);

}
