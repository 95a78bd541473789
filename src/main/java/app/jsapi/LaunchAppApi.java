/*
 * Starts the launcher activity of the package whose name arrives as params, using the context held
 * by SdkContext. It always returns null, whether or not anything started.
 */
package app.jsapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.os.version.SdkContext;
import sdk.jsbridge.BaseJsApi;

public final class LaunchAppApi extends BaseJsApi {
    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        Intent intent;
        Context sdkContext = SdkContext.accessor.getContext();
        PackageManager pm = sdkContext == null ? null : sdkContext.getPackageManager();
        if (pm != null) {
            // params must be the package name; once a package manager exists, a null value fails
            // here with an exception.
            Intrinsics.checkNotNull(params);
            intent = pm.getLaunchIntentForPackage(params);
        } else {
            intent = null;
        }
        if (intent != null) {
            // Restricting the intent to the package keeps it from resolving to another app.
            intent.setPackage(params);
        }
        if (intent != null) {
            // A new task is needed because the start comes from a context that may not be an
            // Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        Context startContext = SdkContext.accessor.getContext();
        // no launch intent when the package is not installed
        if (startContext != null && intent != null) {
            startContext.startActivity(intent);
        }
        return null;
    }
}
