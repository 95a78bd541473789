/*
 * Answers the bridge with the names of every asynchronous method known to JsApiRegistry,
 * serialized as JSON. The bridge view setter, the web view setter and dispatch are forwarded, with
 * this instance, to the shared defaults in BridgeApi.BridgeDefaults.
 */
package app.jsapi;

import android.content.Context;
import android.webkit.WebView;

import app.os.version.JsonUtil;

import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sdk.jsbridge.BridgeLogger;
import sdk.jsbridge.JsApiRegistry;

/**
 * 获得所有的异步API名称
 */
public final class CommonAsyncListApi implements BridgeApi {
    @Override
    @Nullable
    public String execute(@NotNull Context context, @Nullable String params) {
        // The call is logged under the name getCommonAsyncList with the raw params. Apart from
        // that, the params are ignored.
        BridgeLogger.INSTANCE.log(context, "getCommonAsyncList", params);
        Object[] asyncMethodNames = JsApiRegistry.Companion.getInstance().getAsyncMethodNames();
        String json = JsonUtil.INSTANCE.toJson(asyncMethodNames);
        return json;
    }

    @Override
    public void setBridgeView(@Nullable IISCBridgeView view) {
        BridgeApi.BridgeDefaults.setBridgeView(this, view);
    }

    @Override
    public void setWebView(@Nullable WebView webView) {
        BridgeApi.BridgeDefaults.setWebView(this, webView);
    }

    @Override
    public void dispatch(@NotNull Context context, @Nullable String method, @Nullable String params) {
        BridgeApi.BridgeDefaults.dispatch(this, context, method, params);
    }
}
