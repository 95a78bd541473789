package app.httpclient;

/** The host's log sink; each method returns true when it consumed the line. */
public interface LogHook {
   boolean v(String tag, String format, Throwable throwable);

   boolean d(String tag, String format, Throwable throwable);

   boolean i(String tag, String format, Throwable throwable);

   boolean w(String tag, String format, Throwable throwable);

   boolean e(String tag, String format, Throwable throwable);
}
