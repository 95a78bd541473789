/*
 * Stand-in for the service platform client SDK's helpers: whether the platform app is installed
 * (its provider answers), the device's OUID from the id service ("" where there is none or on the
 * main thread), the common fields of a request to the platform server.
 */
package com.heytap.msp.sdk.common.utils;

import android.content.ContentProviderClient;
import android.content.Context;

import com.heytap.msp.host.MspPlatformProvider;
import com.heytap.msp.sdk.base.common.Constants;
import com.heytap.msp.sdk.bean.CompatibleInfo;

import ids.helper.DeviceIdHelper;

import java.util.HashMap;
import java.util.Map;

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

    public static boolean isInstallAppCustom(Context context) {
        ContentProviderClient client = context.getContentResolver().acquireContentProviderClient(MspPlatformProvider.AUTHORITY);
        if (client == null) {
            return false;
        }
        client.close();
        return true;
    }

    public static boolean isInstallTargetVersionApp(Context context) {
        return isInstallAppCustom(context);
    }

    public static String keyOfCompatible(String bizNo, Constants.CompatibleInfo.KeyType type) {
        return bizNo + "_" + type.name();
    }

    public static CompatibleInfo getCompatibleInfo(Context context) {
        CompatibleInfo info = new CompatibleInfo();
        info.packageName = context.getPackageName();
        info.platformInstalled = isInstallAppCustom(context);
        return info;
    }

    public static Map<String, String> getCommonRequestInfo(Context context, boolean withOuid) {
        Map<String, String> info = new HashMap<>();
        info.put("packageName", context.getPackageName());
        info.put("platformPackage", MspPlatformProvider.PACKAGE);
        if (withOuid) {
            info.put("ouid", getOuid(context));
        }
        return info;
    }
}
