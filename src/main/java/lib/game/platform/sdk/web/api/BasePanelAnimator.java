package lib.game.platform.sdk.web.api;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.webkit.WebView;

import com.oplus.game.empowerment.base.config.ENV_CONSTANT;
import com.oplus.game.empowerment.jsapi.BaseConfig;
import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import sdk.jsbridge.JsBridge;

/**
 * The web API behind WebApiSdk: holds the host's config and binds pages to the JS bridge.
 */
public interface BasePanelAnimator {
    BaseConfig getBaseConfig();

    void init(Context context, BaseConfig baseConfig, ENV_CONSTANT env);

    void init(Context context, BaseConfig baseConfig, ENV_CONSTANT env, boolean trackInit);

    void trackInit(Context context);

    String getJsBindKey();

    JsBridge getJsProxy(Context context);

    void onConfigurationChanged(Context context, Configuration newConfig);

    void onPageStarted(Context context, String url);

    void unbindView();

    String getBaseData(String key);

    void bindActivity(Activity activity, IISCBridgeView view);

    void bindWebView(WebView webView, IISCBridgeView view);

    /** The page-side bridge script, for pages that load it from their own host. */
    String getBridgeScript();
}
