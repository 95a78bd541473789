package com.heytap.msp.sdk.base.common.util;

import com.google.gson.Gson;

/**
 * Objects to and from JSON text, for logs and caches.
 */
public final class GsonUtil {
    private static final Gson GSON = new Gson();

    private GsonUtil() {
    }

    public static String toJson(Object value) {
        return GSON.toJson(value);
    }

    /** The object of [type] that [json] holds; null for malformed text. */
    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
