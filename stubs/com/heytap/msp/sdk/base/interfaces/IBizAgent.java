package com.heytap.msp.sdk.base.interfaces;

import android.app.Activity;
import android.content.Context;

import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;

/** Stand-in for the client SDK's business agent: runs a request at the platform app. */
public interface IBizAgent {
    void destroy();

    boolean hasBinder();

    Activity getTopActivity();

    void onKeyPath(int state, Request request, Object... parameters);

    void initOnSubThread();

    <T extends Response> void execute(Request request, Class<T> responseType);

    boolean isInstallAppCustom(Context context);

    <T extends Response> void connectAppUseAidl(Request request, Class<T> responseType);

    void syncMspVersionInfo();
}
