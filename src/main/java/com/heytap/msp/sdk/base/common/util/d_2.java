package com.heytap.msp.sdk.base.common.util;

import com.google.gson.Gson;

/**
 * An object as JSON text, for logs and caches.
 */
public final class d_2 {
    private static final Gson GSON = new Gson();

    private d_2() {
    }

    public static String a(Object value) {
        return GSON.toJson(value);
    }
}
