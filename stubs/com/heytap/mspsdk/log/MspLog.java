package com.heytap.mspsdk.log;

import android.util.Log;

/** Stand-in for the platform connector's log. */
public final class MspLog {
    private MspLog() {
    }

    public static void iIgnore(String tag, String msg) {
        Log.i(tag, msg);
    }
}
