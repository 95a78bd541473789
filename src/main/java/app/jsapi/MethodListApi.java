package app.jsapi;

import android.content.Context;
import android.webkit.WebView;

import app.os.version.JsonUtil;
import sdk.jsbridge.BridgeLogger;
import sdk.jsbridge.JsApiRegistry;

import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
        bv = {1, 0, 3},
        mv = {1, 5, 1},
        k = 1,
        d1 = "\0\u0016\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\u0002\b\u0006\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\b\u0010\tJ#\u0010\u0006\u001a\u0004\u0018\u00010\u00042\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H\u0016\u00a2\u0006\u0004\b\u0006\u0010\u0007\u00a8\u0006\n",
        d2 = {"Lc/j/c/a/g/h/q;", "Lc/j/c/a/g/h/f0;", "Landroid/content/Context;", "context", "", "params", "e", "(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/String;", "<init>", "()V", "web-api-sdk_release"}
)
public final class MethodListApi implements BridgeApi {

    @Override
    @Nullable
    public String execute(@NotNull Context context, @Nullable String params) {
        Intrinsics.checkNotNullParameter(context, "context");
        BridgeLogger.INSTANCE.logCall(context, "getCommonMethodList", params);
        Object[] methods = JsApiRegistry.Companion.getInstance().getMethodNames();
        return JsonUtil.INSTANCE.toJson(methods);
    }

    @Override
    public void bindWebView(@Nullable WebView webView) {
        BridgeApi.BridgeDefaults.bindWebView(this, webView);
    }

    @Override
    public void bindBridgeView(@Nullable IISCBridgeView iisBridgeView) {
        BridgeApi.BridgeDefaults.bindBridgeView(this, iisBridgeView);
    }

    @Override
    public void handleEvent(@NotNull Context arg1, @Nullable String arg2, @Nullable String arg3) {
        BridgeApi.BridgeDefaults.handleEvent(this, arg1, arg2, arg3);
    }
}
