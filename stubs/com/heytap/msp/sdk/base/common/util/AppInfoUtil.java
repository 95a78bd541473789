package com.heytap.msp.sdk.base.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/** Stand-in for the client SDK's calling-app facts: the app id from the manifest and the package. */
public final class AppInfoUtil {
    public static final String META_APP_ID = "msp_app_id";

    private AppInfoUtil() {
    }

    public static String getAppId(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object id = meta == null ? null : meta.get(META_APP_ID);
            return id == null ? "" : String.valueOf(id);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The package a request came from: the origin package where given, else the calling app. */
    public static String resolveAppPackage(Context context, String originPackage) {
        return originPackage == null || originPackage.isEmpty() ? context.getPackageName() : originPackage;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
