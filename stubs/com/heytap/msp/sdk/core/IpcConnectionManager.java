/*
 * Stand-in for the client SDK's connection to the platform app: the business binder that the
 * platform hands out through its provider, and the non-binder path (the request handed to the
 * platform, its answer notified).
 */
package com.heytap.msp.sdk.core;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;

import com.heytap.msp.IBizBinder;
import com.heytap.msp.IpcResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.host.MspPlatformProvider;
import com.heytap.msp.sdk.base.MspServiceManager;
import com.heytap.msp.sdk.base.common.util.JsonUtil;

public final class IpcConnectionManager {
    private static final IpcConnectionManager INSTANCE = new IpcConnectionManager();
    private volatile IBizBinder binder;

    public static IpcConnectionManager getInstance() {
        return INSTANCE;
    }

    public IBizBinder getBinder() {
        return binder;
    }

    public IBizBinder obtainBinder(boolean force) {
        if (binder == null || force) {
            Context context = MspServiceManager.getInstance().getContext();
            Bundle answer = context == null ? null : MspPlatformProvider.call(context, MspPlatformProvider.METHOD_GET_BINDER, null);
            IBinder raw = answer == null ? null : answer.getBinder(MspPlatformProvider.KEY_BINDER);
            binder = IBizBinder.Stub.asInterface(raw);
        }
        return binder;
    }

    public IBizBinder refreshBinder(boolean force) {
        return obtainBinder(true);
    }

    /** The binder lives in this process: no ping is needed to know it is alive. */
    public boolean needPingBinder(Context context) {
        return binder != null && !binder.asBinder().isBinderAlive();
    }

    public void resetTimeout(int connectTimeout, int readTimeout) {
    }

    public void preStartApp() {
        MspServiceManager.getInstance().findProvider();
    }

    public <T extends Response> void connectUseIntent(Request request, Class<T> responseType) {
        Context context = MspServiceManager.getInstance().getContext();
        Bundle answer = context == null ? null
                : MspPlatformProvider.call(context, MspPlatformProvider.METHOD_EXECUTE, JsonUtil.toJson(request));
        IpcResponse ipc = answer == null ? null
                : new IpcResponse(answer.getInt(MspPlatformProvider.KEY_CODE), answer.getString(MspPlatformProvider.KEY_DATA));
        T response = ipc == null ? Response.create(20504, "platform app not reachable", responseType)
                : JsonUtil.fromJson(ipc.getData(), responseType);
        MspServiceManager.getInstance().notifyResponse(request.getRequestId(), response);
    }

    public void syncMspVersionInfo() {
    }

    public void destroy() {
        binder = null;
    }
}
