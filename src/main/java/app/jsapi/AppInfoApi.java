/*
 * Builds a JSON object that describes the calling app for the JavaScript side: its package name,
 * version code and version name, plus the SDK's name and version. The params are only logged.
 */
package app.jsapi;

import android.content.Context;

import app.log.core.Logger2;
import app.os.version.CallerUtils;
import app.os.version.SdkContext;
import empowerment.base.config.SdkConfig;
import sdk.jsbridge.BaseJsApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppInfoApi extends BaseJsApi {
    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        Logger2.debug("getAppInfo " + params);

        try {
            CallerUtils callerUtils = CallerUtils.INSTANCE;
            String pkg = callerUtils.getPackageName(context);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("pkg", pkg);

            // The version lookups use the SDK-wide context rather than the one passed in. If that
            // context is unset, checkNotNull throws a NullPointerException, which the
            // JSONException handler below does not catch.
            Context accessor = SdkContext.getContext();
            Intrinsics.checkNotNull(accessor);
            jsonObject.put("versionCode", callerUtils.getVersionCode(accessor, pkg));

            accessor = SdkContext.getContext();
            Intrinsics.checkNotNull(accessor);
            jsonObject.put("versionName", callerUtils.getVersionName(accessor, pkg));

            SdkConfig sdkConfig = SdkConfig.INSTANCE;
            jsonObject.put("sdkName", sdkConfig.getSdkName());
            jsonObject.put("sdkVersionCode", sdkConfig.getSdkVersion());
            return jsonObject;
        } catch (JSONException e) {
            // On a JSON failure the caller gets an empty string instead of an object.
            Logger2.error("getAppInfo", e.getMessage());
            return "";
        }
    }
}
