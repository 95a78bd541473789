package app.log.core.sink;

/**
 * 日志真正输出点
 */
public interface LogSink
{
    /**
     * 
     * @param priority 日志等级
     * @param message 带线程信息的tag
     * @param formattedLog 消息内容
     */
    void println(int priority, String message, String formattedLog);
}
