/*
 * Implements the web API as one long-lived object. init records the host's BaseConfig, environment
 * and context in the SDK singletons and by default starts device-id fetching. The JS getters and
 * bind methods create the IscBridge on demand. The configuration, page-start and script calls only
 * act once a bridge exists.
 */
package lib.game.platform.sdk.web.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.webkit.WebView;

import app.log.core.Logger2;
import app.os.version.DeviceIdManager;
import app.os.version.SdkContext;

import com.oplus.game.empowerment.base.config.ENV_CONSTANT;
import com.oplus.game.empowerment.jsapi.BaseConfig;
import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import empowerment.base.BuildConfig;
import empowerment.base.config.SdkConfig;
import sdk.jsbridge.IscBridge;
import sdk.jsbridge.JsBridge;

/**
 * Keeps the config given at init and one IscBridge per bound page; unbinding drops the bridge so
 * the next page gets a fresh one bound to its own view.
 */
public class BasePanelAnimatorImpl implements BasePanelAnimator {
    private static final String TAG = "GameEmpowerWebApi";

    private BaseConfig baseConfig;
    private IscBridge iscBridge;

    @Override
    public BaseConfig getBaseConfig() {
        return baseConfig;
    }

    @Override
    public void init(Context context, BaseConfig baseConfig, ENV_CONSTANT env) {
        // The short form also starts device-id fetching.
        init(context, baseConfig, env, true);
    }

    @Override
    public void init(Context context, BaseConfig baseConfig, ENV_CONSTANT env, boolean trackInit) {
        Logger2.infoTagged(TAG, "init env = " + env);
        this.baseConfig = baseConfig;
        // A null env keeps whatever environment SdkConfig already has.
        if (env != null) {
            SdkConfig.INSTANCE.setEnv(env);
        }
        // Only the first context is kept; later inits don't replace it.
        if (SdkContext.getContext() == null) {
            SdkContext.setContext(context.getApplicationContext());
        }
        // Runs on every init, after env is set, so SdkConfig sees the new environment.
        SdkConfig.INSTANCE.init(context, BuildConfig.ARTIFACT_NAME, BuildConfig.VERSION_NAME);
        if (trackInit) {
            trackInit(context);
        }
    }

    /**
     * Starts fetching the device ids that the tracking and request headers carry.
     */
    @Override
    public void trackInit(Context context) {
        DeviceIdManager.INSTANCE.init(context.getApplicationContext(), null);
    }

    /**
     * Every method that needs a bridge goes through here, so the JS interface and the view
     * bindings share one instance until unbindView.
     */
    private IscBridge bridge() {
        if (iscBridge == null) {
            iscBridge = new IscBridge();
        }
        return iscBridge;
    }

    @Override
    public String getJsBindKey() {
        return bridge().getJsInterfaceName();
    }

    @Override
    public JsBridge getJsProxy(Context context) {
        return bridge().getJavaScriptInterface(context);
    }

    @Override
    public void onConfigurationChanged(Context context, Configuration newConfig) {
        // Before any bridge exists, the configuration change is not passed on.
        if (iscBridge != null) {
            iscBridge.notifyThemeChanged(context, newConfig);
        }
    }

    @Override
    public void onPageStarted(Context context, String url) {
        // A null context is ignored, as is a page start before a bridge exists.
        if (iscBridge != null && context != null) {
            iscBridge.setImmersiveStatusBar(context, url);
        }
    }

    @Override
    public void unbindView() {
        if (iscBridge != null) {
            iscBridge.unbind();
            iscBridge = null;
        }
    }

    /**
     * SDK base data by name: appCode, sdkName, sdkVersion, env.
     */
    @Override
    public String getBaseData(String key) {
        SdkConfig config = SdkConfig.INSTANCE;
        // The key must not be null, since switching on a null String throws NullPointerException;
        // unknown names give null.
        switch (key) {
            case "appCode":
                // appCode is returned as its decimal text.
                return String.valueOf(config.getAppCode());
            case "sdkName":
                return config.getSdkName();
            case "sdkVersion":
                return config.getSdkVersion();
            case "env":
                // env gives the enum constant's name.
                return config.getEnv().name();
            default:
                return null;
        }
    }

    @Override
    public String getBridgeScript() {
        // Unlike the bind methods, this doesn't create a bridge, so the script is empty before one
        // exists.
        return iscBridge == null ? "" : iscBridge.getJsStr();
    }

    @Override
    public void bindActivity(Activity activity, IISCBridgeView view) {
        // Creates the bridge if needed, so binding can come before any other bridge call.
        bridge().bindView(activity, view);
    }

    @Override
    public void bindWebView(WebView webView, IISCBridgeView view) {
        bridge().bindWebView(webView, view);
    }
}
