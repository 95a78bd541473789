package com.heytap.msp.sdk.base.common.util;

import android.content.Context;

import com.heytap.msp.sdk.base.MspServiceManager;

/** Stand-in for the client SDK's system helpers: no own-brand use-app check on this host. */
public final class SystemUtil {
    private SystemUtil() {
    }

    public static boolean needCheckUseApp() {
        return false;
    }

    /** Per-business routing applies on the platform maker's own devices only; this host is none. */
    public static boolean isOwnBrand() {
        return false;
    }

    public static Context getContext() {
        return MspServiceManager.getInstance().getContext();
    }
}
