/*
 * Stand-in for the app store's deep-link (oaps) SDK, outside code: an oaps link is supported when
 * an installed app (the store) takes a VIEW intent for it.
 */
package com.cdo.oaps.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Oaps {
    private Oaps() {
    }

    public static boolean support(Context context, String url) {
        if (context == null || url == null) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }
}
