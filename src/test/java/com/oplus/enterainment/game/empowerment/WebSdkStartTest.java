/*
 * The SDK is set up the way an app does it: init with a BaseConfig that holds an account action
 * and a common action, then openUrl. The intent that openUrl starts is taken from the shadow
 * application and used to build WebActivity. findWebView walks the activity's decor view to reach
 * the WebView, whose JavaScript interface "__ISCbridge__" is called directly with JSON request
 * strings. The "ret" field of each answer is then checked.
 */
package com.oplus.enterainment.game.empowerment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.oplus.enterainment.game.empowerment.web.WebActivity;
import com.oplus.game.empowerment.account.DefaultAccountManager;
import com.oplus.game.empowerment.jsapi.BaseConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import sdk.config.AppCommonAction;
import sdk.jsbridge.JsBridge;

/**
 * The SDK as the app starts it: GameEmpowermentSdk.init with the app's actions, openUrl opens the
 * web page, whose bridge answers from them; the SDK's own method check refuses what the host has
 * no action for.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSdkStartTest {
    /**
     * Under Robolectric the WebView only records the URL it is asked to load, so nothing is
     * fetched from this address.
     */
    private static final String PAGE = "http://127.0.0.1:1/vip.html";

    /**
     * Depth-first search over the view tree that returns the first WebView it meets, or null if
     * the tree has none.
     */
    private static WebView findWebView(View v) {
        if (v instanceof WebView) return (WebView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                WebView w = findWebView(((ViewGroup) v).getChildAt(i));
                if (w != null) return w;
            }
        }
        return null;
    }

    @Test
    public void openUrlShowsThePageAndItsBridgeUsesTheAppsActions() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BaseConfig config = new BaseConfig();
        config.setAccountAction(new DefaultAccountManager());
        config.setCommonAction(new AppCommonAction(app));
        GameEmpowermentSdk.INSTANCE.init(app, config, ENV.ENV_TEST, false);

        GameEmpowermentSdk.INSTANCE.openUrl(app, PAGE, "VIP");
        // The intent that openUrl started must target WebActivity; setup() below then creates,
        // starts and resumes the activity with it.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), started.getComponent().getClassName());
        // try-with-resources closes the controller when the block ends.
        try (ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, started).setup()) {
            WebView webView = findWebView(page.get().getWindow().getDecorView());
            assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());
            JsBridge bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("__ISCbridge__");

            // getTheme answers with an object whose themeColor is # followed by six uppercase hex
            // digits.
            JSONObject theme = new JSONObject(bridge.invoke("{\"method\":\"getTheme\"}")).getJSONObject("ret");
            assertTrue(theme.toString(), theme.getString("themeColor").matches("#[0-9A-F]{6}"));
            // No login has happened in this test, so isLogin answers false through the
            // DefaultAccountManager given in the config.
            assertEquals(false, new JSONObject(bridge.invoke("{\"method\":\"isLogin\"}")).get("ret"));
            // no ReserveAction and no DownloadAction in this host: the SDK's check refuses those methods
            assertEquals(false, new JSONObject(bridge.invoke("{\"method\":\"isMethodEnable\",\"params\":\"reserveApp\"}")).get("ret"));
            assertEquals(false, new JSONObject(bridge.invoke("{\"method\":\"isMethodEnable\",\"params\":\"download\"}")).get("ret"));
            // getTheme is enabled, while reserveApp and download above are not.
            assertEquals(true, new JSONObject(bridge.invoke("{\"method\":\"isMethodEnable\",\"params\":\"getTheme\"}")).get("ret"));
        }
    }
}
