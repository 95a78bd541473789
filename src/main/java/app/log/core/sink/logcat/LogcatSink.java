/*
 * Writes lines to logcat, cutting bodies longer than MAX_CHUNK_LENGTH into several calls under the
 * same tag.
 */
package app.log.core.sink.logcat;

import android.util.Log;

import app.log.core.sink.LogSink;

import java.util.ArrayList;
import java.util.List;

public class LogcatSink implements LogSink
{
    public static final int MAX_CHUNK_LENGTH = 4000;

    private List<String> splitMessage(String msg)
    {
        List<String> msgList = new ArrayList<>();
        // Trimming first means an empty or whitespace-only body, or a null one turned empty by
        // println, yields no chunks and no logcat line; a 9000-character body gives chunks of
        // 4000, 4000 and 1000.
        msg = msg.trim();

        int index = 0; // index 起始位置 没到目标长度就循环
        while (index < msg.length())
        {
            // 一段一段向日志输出
            String targetMsg = msg.length() <= index + MAX_CHUNK_LENGTH ? msg.substring(index) : msg.substring(index, index + MAX_CHUNK_LENGTH);

            msgList.add(targetMsg);
            index += MAX_CHUNK_LENGTH;
        }
        return msgList;
    }

    @Override
    public void println(int priority, String message, String formattedLog)
    {
        if (formattedLog == null)
        {
            formattedLog = "";
        }

        // Priorities outside VERBOSE to ERROR, such as ASSERT or the 1 used for stack prints,
        // become ERROR.
        if (priority < Log.VERBOSE || priority > Log.ERROR)
        {
            priority = Log.ERROR;
        }
        List<String> msgList = splitMessage(formattedLog);
        for (String chunkedMsg : msgList)
        {
            Log.println(priority, message, chunkedMsg);
        }
    }
}
