/*
 * Stand-in for the app store's deep-link (oaps) SDK, outside code: opens an oaps link in the app
 * that takes it.
 */
package com.cdo.oaps.compatible.base.launcher;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class LauncherHelper {
    private LauncherHelper() {
    }

    public static boolean launchActivity(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
