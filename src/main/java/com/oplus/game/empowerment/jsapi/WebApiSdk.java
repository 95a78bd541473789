package com.oplus.game.empowerment.jsapi;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.webkit.WebView;

import com.oplus.game.empowerment.base.config.ENV_CONSTANT;
import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import kotlin.jvm.internal.Intrinsics;

import lib.game.platform.sdk.web.api.BasePanelAnimator;
import lib.game.platform.sdk.web.api.BasePanelAnimatorImpl;
import sdk.jsbridge.JsBridge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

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
