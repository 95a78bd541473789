/*
 * Reports true only when params names an API class registered in JsApiRegistry and the bridge view
 * confirms the method is enabled for the current page URL.
 */
package app.jsapi;

import android.content.Context;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sdk.jsbridge.BaseJsApi;
import sdk.jsbridge.JsApiRegistry;

/**
 * 检查对应方法，是否在加载的SDK方法列表之内
 */
public final class MethodEnableApi extends BaseJsApi {

    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        if (TextUtils.isEmpty(params)) {
            return false;
        }

        boolean find = JsApiRegistry.Companion.getInstance().findApiClass(params) != null;
        // A missing bridge view or a null answer compares unequal to TRUE, so the result is false.
        boolean result = find && Intrinsics.areEqual(getBridgeView() == null ? null : getBridgeView().checkMethodEnable(params, getUrl()), Boolean.TRUE);

        return result;
    }
}
