package com.oplus.game.empowerment.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.webkit.WebView;

import com.oplus.game.empowerment.base.config.ENV_CONSTANT;
import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import lib.game.platform.sdk.web.api.BasePanelAnimator;
import lib.game.platform.sdk.web.api.BasePanelAnimatorImpl;
import sdk.jsbridge.JsBridge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\0`\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\u0005\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b3\u0010\"J)\u0010\t\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u00042\b\u0010\u0007\u001a\u0004\u0018\u00010\u0006\u00a2\u0006\u0004\b\t\u0010\nJ1\u0010\t\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u00042\b\u0010\u0007\u001a\u0004\u0018\u00010\u00062\u0006\u0010\f\u001a\u00020\u000b\u00a2\u0006\u0004\b\t\u0010\rJ\u0015\u0010\f\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\f\u0010\u000eJ\u0015\u0010\u0010\u001a\u00020\u000f2\u0006\u0010\u0003\u001a\u00020\u0002\u00a2\u0006\u0004\b\u0010\u0010\u0011J\r\u0010\u0013\u001a\u00020\u0012\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u001f\u0010\u0016\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0015\u001a\u0004\u0018\u00010\u0012\u00a2\u0006\u0004\b\u0016\u0010\u0017J\u001d\u0010\u001c\u001a\u00020\b2\u0006\u0010\u0019\u001a\u00020\u00182\u0006\u0010\u001b\u001a\u00020\u001a\u00a2\u0006\u0004\b\u001c\u0010\u001dJ\u001d\u0010\u001c\u001a\u00020\b2\u0006\u0010\u001f\u001a\u00020\u001e2\u0006\u0010\u001b\u001a\u00020\u001a\u00a2\u0006\u0004\b\u001c\u0010 J\r\u0010!\u001a\u00020\b\u00a2\u0006\u0004\b!\u0010\"J\u001d\u0010%\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010$\u001a\u00020#\u00a2\u0006\u0004\b%\u0010&J\u000f\u0010'\u001a\u0004\u0018\u00010\u0004\u00a2\u0006\u0004\b'\u0010(J\u0017\u0010*\u001a\u0004\u0018\u00010\u00122\u0006\u0010)\u001a\u00020\u0012\u00a2\u0006\u0004\b*\u0010+R\"\u0010-\u001a\u00020,8\u0006@\u0006X\u0086\u000e\u00a2\u0006\u0012\n\u0004\b-\u0010.\u001a\u0004\b/\u00100\"\u0004\b1\u00102\u00a8\u00064"}, d2 = {"Lcom/oplus/game/empowerment/jsapi/WebApiSdk;", "", "Landroid/content/Context;", "context", "Lcom/oplus/game/empowerment/jsapi/BaseConfig;", "baseConfig", "Lcom/oplus/game/empowerment/base/config/ENV_CONSTANT;", "env", "Ld/v1;", "init", "(Landroid/content/Context;Lcom/oplus/game/empowerment/jsapi/BaseConfig;Lcom/oplus/game/empowerment/base/config/ENV_CONSTANT;)V", "", "trackInit", "(Landroid/content/Context;Lcom/oplus/game/empowerment/jsapi/BaseConfig;Lcom/oplus/game/empowerment/base/config/ENV_CONSTANT;Z)V", "(Landroid/content/Context;)V", "Lc/j/c/a/g/g/e;", "getJsProxy", "(Landroid/content/Context;)Lc/j/c/a/g/g/e;", "", "getJsBindKey", "()Ljava/lang/String;", "url", "onPageStarted", "(Landroid/content/Context;Ljava/lang/String;)V", "Landroid/app/Activity;", "activity", "Lcom/oplus/game/empowerment/jsapi/jsbridge/IISCBridgeView;", "view", "bindView", "(Landroid/app/Activity;Lcom/oplus/game/empowerment/jsapi/jsbridge/IISCBridgeView;)V", "Landroid/webkit/WebView;", "webView", "(Landroid/webkit/WebView;Lcom/oplus/game/empowerment/jsapi/jsbridge/IISCBridgeView;)V", "unbindView", "()V", "Landroid/content/res/Configuration;", "newConfig", "onConfigurationChanged", "(Landroid/content/Context;Landroid/content/res/Configuration;)V", "getBaseConfig", "()Lcom/oplus/game/empowerment/jsapi/BaseConfig;", "key", "getBaseData", "(Ljava/lang/String;)Ljava/lang/String;", "Lc/j/c/a/g/e/a;", "gameEmpowerWebApi", "Lc/j/c/a/g/e/a;", "getGameEmpowerWebApi", "()Lc/j/c/a/g/e/a;", "setGameEmpowerWebApi", "(Lc/j/c/a/g/e/a;)V", "<init>", "web-api-sdk_release"}, k = 1, mv = {1, 5, 1})
public final class WebApiSdk {

    @NotNull
    public static final WebApiSdk INSTANCE = new WebApiSdk();

    @NotNull
    private static BasePanelAnimator gameEmpowerWebApi = new BasePanelAnimatorImpl();

    private WebApiSdk() {
    }

    @Nullable
    public final BaseConfig getBaseConfig() {
        return gameEmpowerWebApi.getBaseConfig();
    }

    public final void init(@NotNull Context context, @Nullable BaseConfig baseConfig, @Nullable ENV_CONSTANT env) {
        Intrinsics.checkNotNullParameter(context, "context");
        gameEmpowerWebApi.init(context, baseConfig, env);
    }

    public final void init(@NotNull Context context, @Nullable BaseConfig baseConfig, @Nullable ENV_CONSTANT env, boolean trackInit) {
        Intrinsics.checkNotNullParameter(context, "context");
        gameEmpowerWebApi.init(context, baseConfig, env, trackInit);
    }

    public final void trackInit(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        gameEmpowerWebApi.trackInit(context);
    }

    @NotNull
    public final BasePanelAnimator getGameEmpowerWebApi() {
        return gameEmpowerWebApi;
    }

    @NotNull
    public final String getJsBindKey() {
        return gameEmpowerWebApi.getJsBindKey();
    }

    @NotNull
    public final JsBridge getJsProxy(@NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        return gameEmpowerWebApi.getJsProxy(context);
    }

    public final void onConfigurationChanged(@NotNull Context context, @NotNull Configuration newConfig) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        gameEmpowerWebApi.onConfigurationChanged(context, newConfig);
    }

    public final void onPageStarted(@NotNull Context context, @Nullable String url) {
        Intrinsics.checkNotNullParameter(context, "context");
        gameEmpowerWebApi.onPageStarted(context, url);
    }

    public final void setGameEmpowerWebApi(@NotNull BasePanelAnimator basePanelAnimator) {
        Intrinsics.checkNotNullParameter(basePanelAnimator, "<set-?>");
        gameEmpowerWebApi = basePanelAnimator;
    }

    public final void unbindView() {
        gameEmpowerWebApi.unbindView();
    }

    @Nullable
    public final String getBaseData(@NotNull String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return gameEmpowerWebApi.getBaseData(key);
    }

    public final void bindView(@NotNull Activity activity, @NotNull IISCBridgeView view) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(view, "view");
        gameEmpowerWebApi.bindActivity(activity, view);
    }

    public final void bindView(@NotNull WebView webView, @NotNull IISCBridgeView view) {
        Intrinsics.checkNotNullParameter(webView, "webView");
        Intrinsics.checkNotNullParameter(view, "view");
        gameEmpowerWebApi.bindWebView(webView, view);
    }
}
