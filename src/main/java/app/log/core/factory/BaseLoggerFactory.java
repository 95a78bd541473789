package app.log.core.factory;

/**
 * 日志工厂抽象类
 */
public abstract class BaseLoggerFactory implements LoggerFactory
{
}
