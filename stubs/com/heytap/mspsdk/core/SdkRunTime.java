package com.heytap.mspsdk.core;

import android.content.Context;

import com.heytap.msp.sdk.base.MspServiceManager;

/** Stand-in for the platform connector's runtime: the client's context; no reset asked for. */
public final class SdkRunTime {
    private static final SdkRunTime INSTANCE = new SdkRunTime();

    public static SdkRunTime getInstance() {
        return INSTANCE;
    }

    public Context getContext() {
        return MspServiceManager.getInstance().getContext();
    }

    public boolean isResetRequired() {
        return false;
    }
}
