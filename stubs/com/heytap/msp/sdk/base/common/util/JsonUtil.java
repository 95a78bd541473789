package com.heytap.msp.sdk.base.common.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

/** Stand-in for the client SDK's JSON helper, on the JSON library its beans name. */
public final class JsonUtil {
    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return JSON.toJSONString(value);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return json == null ? null : JSON.parseObject(json, type);
    }

    public static <T> T fromJson(String json, TypeReference<T> type) {
        return json == null ? null : JSON.parseObject(json, type);
    }
}
