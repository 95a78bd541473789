/*
 * Stand-in for the market app's download table: status and progress per package, changed by the
 * details page and by the provider's control calls; each change is broadcast to the app that asked
 * for the download (type 2000, as the market reports download status).
 */
package com.oppo.market;

import android.content.Context;
import android.content.Intent;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MarketDownloads {
    public static final String ACTION_DOWNLOAD = "com.oplus.market.download.action";
    public static final int NOT_DOWNLOAD = -1;
    public static final int DOWNLOADING = 1;
    public static final int PAUSE = 4;
    public static final int CANCEL = 0;

    private static final Map<String, int[]> TABLE = new LinkedHashMap<>();
    private static final Map<String, String> CALLERS = new LinkedHashMap<>();

    private MarketDownloads() {
    }

    public static synchronized void clear() {
        TABLE.clear();
        CALLERS.clear();
    }

    public static synchronized int status(String pkg) {
        int[] row = TABLE.get(pkg);
        return row == null ? NOT_DOWNLOAD : row[0];
    }

    public static synchronized int progress(String pkg) {
        int[] row = TABLE.get(pkg);
        return row == null ? -1 : row[1];
    }

    public static synchronized boolean knows(String pkg) {
        return TABLE.containsKey(pkg);
    }

    /** Records the new state and tells the calling app. */
    public static void update(Context context, String pkg, int status, int progress, String caller) {
        String target;
        synchronized (MarketDownloads.class) {
            TABLE.put(pkg, new int[] {status, progress});
            if (caller != null) CALLERS.put(pkg, caller);
            target = CALLERS.get(pkg);
        }
        Intent intent = new Intent(ACTION_DOWNLOAD)
                .putExtra("type", "2000")
                .putExtra("pkgName", pkg)
                .putExtra("downloadStatus", status)
                .putExtra("downloadProgress", progress);
        if (target != null) intent.setPackage(target);
        context.sendBroadcast(intent);
    }
}
