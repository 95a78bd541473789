package com.heytap.msp.sdk.common.utils;

import com.heytap.msp.bean.Request;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the client SDK's key-path record: when each request started (state 1). */
public class KeyPath {
    public static class KeyPathInfo {
        public long reqStartTime;
    }

    private final Map<String, KeyPathInfo> infoCache = new ConcurrentHashMap<>();

    public void onKeyPath(int state, Request request, Object... parameters) {
        if (request == null || request.getRequestId() == null) {
            return;
        }
        if (state == 1) {
            KeyPathInfo info = new KeyPathInfo();
            info.reqStartTime = System.currentTimeMillis();
            infoCache.put(request.getRequestId(), info);
        }
    }

    public Map<String, KeyPathInfo> getInfoCache() {
        return infoCache;
    }
}
