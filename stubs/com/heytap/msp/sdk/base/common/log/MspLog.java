package com.heytap.msp.sdk.base.common.log;

import android.util.Log;

/** Stand-in for the client SDK's log: writes to logcat. */
public final class MspLog {
    private MspLog() {
    }

    public static void b(String tag, String msg) { Log.d(tag, msg); }
    public static void log(String tag, String msg) { Log.i(tag, msg); }
    public static void info(String tag, String msg) { Log.i(tag, msg); }
    public static void error(String tag, String msg) { Log.e(tag, msg); }
}
