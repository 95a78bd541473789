/*
 * Stand-in for the WMRouter deep-link router core (served by no registry reached here): the
 * request a handler is given, with only the members the app's handlers call.
 */
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.net.Uri;

public class UriRequest {
    private final Context context;
    private final Uri uri;

    public UriRequest(Context context, Uri uri) {
        this.context = context;
        this.uri = uri == null ? Uri.EMPTY : uri;
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }

    @Override
    public String toString() {
        return uri.toString();
    }
}
