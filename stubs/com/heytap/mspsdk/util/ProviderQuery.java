package com.heytap.mspsdk.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/** Stand-in for the platform connector's provider query. */
public final class ProviderQuery {
    private ProviderQuery() {
    }

    public static Cursor query(Context context, Uri uri) {
        return context.getContentResolver().query(uri, null, null, null, null);
    }
}
