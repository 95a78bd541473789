package com.heytap.msp.sdk.base;

import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.NoMainThreadCallback;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the service platform client SDK's request manager: an answer sent for a request
 * reaches the callback waiting on that request's id; an answer for no request is dropped.
 */
public final class MspServiceManager {
    private static final MspServiceManager INSTANCE = new MspServiceManager();
    private final ConcurrentHashMap<String, NoMainThreadCallback<Response>> waiting = new ConcurrentHashMap<>();

    public static MspServiceManager getInstance() {
        return INSTANCE;
    }

    /** The app context the client SDK was started with. */
    public android.content.Context getContext() {
        return com.heytap.msp.sdk.AccountSdk.getContext();
    }

    public void waitFor(Request request, NoMainThreadCallback<Response> callback) {
        waiting.put(request.getRequestId(), callback);
    }

    public void sendResponse(Request request, Response response) {
        if (request == null) {
            return;
        }
        NoMainThreadCallback<Response> callback = waiting.remove(request.getRequestId());
        if (callback != null) {
            callback.callback(response);
        }
    }
}
