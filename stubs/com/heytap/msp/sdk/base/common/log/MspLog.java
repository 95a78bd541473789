package com.heytap.msp.sdk.base.common.log;

import android.util.Log;

import java.util.function.Supplier;

/** Stand-in for the client SDK's log: writes to logcat. */
public final class MspLog {
    private MspLog() {
    }

    public static void b(String tag, String msg) { Log.d(tag, msg); }
    public static void log(String tag, String msg) { Log.i(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
    public static void c(String tag, String msg) { Log.e(tag, msg); }
    public static void warn(String tag, String msg) { Log.w(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void e(String tag, Throwable t) { Log.e(tag, String.valueOf(t), t); }
    public static void j(String tag, String msg) { Log.i(tag, msg); }
    public static void o(String tag, String msg) { Log.i(tag, msg); }
    public static void a(String tag, Supplier<String> msg) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg.get());
        }
    }
    public static void e(String tag, String msg) { Log.e(tag, String.valueOf(msg)); }
    public static void w(String tag, String msg) { Log.w(tag, msg); }
    public static void logThrowable(String tag, String msg, Throwable t) { Log.e(tag, msg, t); }
    public static void logLazy(String tag, Supplier<String> msg) {
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, msg.get());
        }
    }
    public static void debug(String tag, Supplier<String> msg) {
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg.get());
        }
    }
}
