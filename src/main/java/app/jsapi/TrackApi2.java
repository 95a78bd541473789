/*
 * Shows params as a toast using the context from SdkContext rather than the one passed in, and
 * returns null.
 */
package app.jsapi;

import android.content.Context;

import app.os.version.SdkContext;
import app.toast.ToastUtil;
import sdk.jsbridge.BaseJsApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TrackApi2 extends BaseJsApi {

    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        ToastUtil.INSTANCE.showToast(SdkContext.getContext(), params);
        return null;
    }
}
