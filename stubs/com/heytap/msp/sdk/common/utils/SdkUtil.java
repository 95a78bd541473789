package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import ids.helper.DeviceIdHelper;

/**
 * Stand-in for the service platform client SDK's helpers: the device's OUID from the id service
 * ("" where there is none or on the main thread).
 */
public final class SdkUtil {
    private SdkUtil() {
    }

    public static String getOuid(Context context) {
        if (context != null) {
            DeviceIdHelper.init(context);
        }
        String ouid = DeviceIdHelper.getOUID(context);
        return ouid == null ? "" : ouid;
    }
}
