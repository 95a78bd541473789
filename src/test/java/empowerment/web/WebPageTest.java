/*
 * Opens WebActivity under Robolectric with a test URL and drives the page's JavaScript bridge
 * directly, without running any script. openPage gives BaseConfig a method filter, a reservation
 * handler that treats app id 7 as reserved, and a default account manager. It then initialises
 * WebApiSdk, starts the activity and pulls the WebView and the object registered as __ISCbridge__
 * out of the view tree; closePage destroys the activity. Synchronous calls go through ret, which
 * wraps a method name and optional params as JSON for bridge.invoke and returns the answer's ret
 * field. Async calls and listeners are checked through the last URL the WebView loaded, and link
 * handling through the WebViewClient and the intents started.
 */
package empowerment.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import app.os.version.JsonLoader;
import app.os.version.SdkContext;

import com.heytap.msp.host.MspPlatformProvider;
import com.oplus.enterainment.game.empowerment.web.WebActivity;
import com.oplus.game.empowerment.account.DefaultAccountManager;
import com.oplus.game.empowerment.base.config.ENV_CONSTANT;
import com.oplus.game.empowerment.folder.R;
import com.oplus.game.empowerment.jsapi.BaseConfig;
import com.oplus.game.empowerment.jsapi.WebApiSdk;
import com.oplus.game.empowerment.sdk.action.ReserveAction;
import com.oplus.game.empowerment.sdk.reserve.ReserveInfo;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import sdk.jsbridge.JsBridge;

/**
 * The SDK's web page: WebActivity shows the URL it is opened with, the page's __ISCbridge__ runs the
 * registered JS APIs, the host's JsMethodAction keeps methods out, links go through UrlOpener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebPageTest {
    /**
     * Port 1 on the loopback address; Robolectric's WebView only records loaded URLs. The query
     * carries at=1, which the page-start test expects to show the title bar.
     */
    private static final String PAGE = "http://127.0.0.1:1/page.html?at=1&stb=0";

    private Application app;
    private ActivityController<WebActivity> controller;
    private WebActivity activity;
    private WebView webView;
    private JsBridge bridge;

    @Before
    public void openPage() {
        app = RuntimeEnvironment.getApplication();
        // The config is complete and handed to WebApiSdk.init before the activity is built below,
        // so the activity starts with the filter, the reservation handler and the account manager
        // in place.
        BaseConfig config = new BaseConfig();
        // the host refuses downloads (it has no DownloadAction) and answers reservations itself
        config.setJsMethodAction(method -> !method.startsWith("download"));
        config.setReserveAction(new ReserveAction() {
            @Override public void reserveApp(long appId, String pkg, java.util.HashMap<String, String> stats, ReserveCallback cb) { }
            @Override public void cancelReserveApp(long appId, String pkg, java.util.HashMap<String, String> stats, ReserveCallback cb) { }
            // Only app id 7 counts as reserved, and the sync answer and the async ReserveInfo
            // status ("1" or "0") follow the same rule. reserveApp and cancelReserveApp do nothing
            // and never call back.
            @Override public boolean isAppReserved(long appId) { return appId == 7; }
            @Override public void isAppReservedAsync(long appId, ReserveCallback cb) {
                cb.onResponse(new ReserveInfo(appId == 7 ? "1" : "0", "ok"));
            }
        });
        config.setAccountAction(new DefaultAccountManager());
        SdkContext.accessor.attach(app);
        WebApiSdk.INSTANCE.init(app, config, ENV_CONSTANT.ENV_TEST, false);
        // gesdk_url carries the page URL; the first test checks that it was loaded unchanged.
        Intent intent = new Intent(app, WebActivity.class).putExtra("gesdk_url", PAGE);
        // setup() drives the activity through create, start, resume and visible, so the WebView is
        // attached and has been given PAGE before the lookups below.
        controller = Robolectric.buildActivity(WebActivity.class, intent).setup();
        activity = controller.get();
        webView = findWebView(activity.getWindow().getDecorView());
        assertNotNull(webView);
        // The bridge is the object added under the __ISCbridge__ interface name; the cast fails
        // setup if an object of another type is registered there.
        bridge = (JsBridge) shadowOf(webView).getJavascriptInterface("__ISCbridge__");
        assertNotNull(bridge);
    }

    @After
    public void closePage() {
        controller.destroy();
    }

    /**
     * Depth-first search of the view tree that visits children in index order and returns the
     * first WebView found, or null when there is none.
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

    /**
     * Builds a call object with the method and, only when params is not null, a params field.
     * params is always a string, so structured arguments travel as JSON text. The answer is parsed
     * and its ret field is returned: null when the field is absent, JSONObject.NULL when it is
     * explicitly null.
     */
    private Object ret(String method, String params) throws Exception {
        JSONObject call = new JSONObject().put("method", method);
        if (params != null) call.put("params", params);
        return new JSONObject(bridge.invoke(call.toString())).opt("ret");
    }

    @Test
    public void pageShowsUrlAndApisAnswerThroughTheBridge() throws Exception {
        // The shadow records the last URL passed to loadUrl, so this confirms the activity loaded
        // the gesdk_url extra verbatim.
        assertEquals(PAGE, shadowOf(webView).getLastLoadedUrl());

        JSONObject locale = (JSONObject) ret("getLocale", null);
        // Robolectric's default locale is English, so getLocale reports en and not Chinese.
        assertEquals("en", locale.getString("systemLanguage"));
        assertFalse(locale.getBoolean("languageIsChinese"));

        ret("setPageTitle", "Hello");
        assertEquals("Hello", ((TextView) activity.findViewById(R.id.title_text)).getText().toString());

        assertEquals(true, ret("isAppReserved", "{\"appId\":7}"));
        // No login has happened yet, so the account state reads as signed out.
        assertEquals(false, ret("isLogin", null));
    }

    @Test
    public void methodRefusedByJsMethodActionIsNotRegistered() throws Exception {
        // getCommonMethodList answers with a JSON array encoded as a string. Searching for quoted
        // names keeps download from matching longer names that start with it.
        JSONArray methods = new JSONArray((String) ret("getCommonMethodList", null));
        String list = methods.toString();
        assertTrue(list.contains("\"getLocale\""));
        assertFalse(list.contains("\"download\""));
        assertEquals(false, ret("isMethodEnable", "download"));
        assertEquals(true, ret("isMethodEnable", "getLocale"));
        assertEquals(JSONObject.NULL, ret("noSuchMethod", null)); // a failed call answers null
    }

    @Test
    public void asyncAndListenerCallsCallThePageBack() throws Exception {
        // The params are nested as an escaped JSON string inside the call object, as ret builds
        // them, and callback names the page function onReserved. The test expects invokeAsync to
        // return true for this call.
        assertTrue(bridge.invokeAsync("isAppReservedAsync",
                "{\"method\":\"isAppReservedAsync\",\"params\":\"{\\\"appId\\\":7,\\\"callback\\\":\\\"onReserved\\\"}\"}", "cb1"));
        // The callback is expected on the main looper, so it is drained before the loaded URL is
        // read.
        ShadowLooper.idleMainLooper();
        // With app id 7 the ReserveInfo carries status "1" and message "ok", which appear inside
        // the javascript: URL together with code 0.
        assertEquals("javascript:onReserved({code:0, status:'1',message:'ok'})", shadowOf(webView).getLastLoadedUrl());

        // Registers onEvent as the page's listener function, so the theme change below is reported
        // as a javascript:onEvent( call.
        bridge.initListener("onEvent");
        Configuration night = new Configuration(app.getResources().getConfiguration());
        // A copy of the current configuration with the night bit set, so only the theme mode
        // differs from what the activity already has.
        night.uiMode = Configuration.UI_MODE_NIGHT_YES | Configuration.UI_MODE_TYPE_NORMAL;
        WebApiSdk.INSTANCE.onConfigurationChanged(activity, night);
        String js = shadowOf(webView).getLastLoadedUrl();
        assertTrue(js, js.startsWith("javascript:onEvent( "));
        // Cuts off the prefix and the last two characters around the event's JSON; parsing fails
        // if the payload is framed any other way.
        JSONObject event = new JSONObject(js.substring("javascript:onEvent( ".length(), js.length() - 2));
        assertEquals("onThemeChange", event.getString("method"));
        assertEquals("dark", event.getJSONObject("params").getString("themeMode"));
    }

    @Test
    public void pageStartAppliesUrlBarSettingsAndLinksGoThroughUrlOpener() {
        ShadowWebView shadow = shadowOf(webView);
        View title = activity.findViewById(R.id.title_layout);
        // The title bar stays GONE until the page starts; the URL's bar settings are applied only
        // in onPageStarted.
        assertEquals(View.GONE, title.getVisibility());
        // Called by hand, because Robolectric's WebView never loads the page and so never fires
        // this callback itself.
        shadow.getWebViewClient().onPageStarted(webView, PAGE, null);
        ShadowLooper.idleMainLooper();
        // at=1: the title bar is shown
        assertEquals(View.VISIBLE, title.getVisibility());

        // A market: link is taken away from the WebView: the call returns true, and an ACTION_VIEW
        // intent with the same data string is started.
        boolean handled = shadow.getWebViewClient().shouldOverrideUrlLoading(webView, request("market://details?id=com.example.game"));
        assertTrue(handled);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("market://details?id=com.example.game", started.getDataString());

        // the page's own copy of the bridge script is answered with the SDK's asset
        android.webkit.WebResourceResponse script = shadow.getWebViewClient()
                .shouldInterceptRequest(webView, request("http://127.0.0.1:1/js/__ISCbridge.js"));
        assertEquals("application/javascript", script.getMimeType());
        // A Scanner with the \A delimiter reads the whole stream as one token, so contains checks
        // the full script text.
        assertTrue(new java.util.Scanner(script.getData(), "UTF-8").useDelimiter("\\A").next().contains("__ISCbridge__"));
    }

    @Test
    public void infoAndPageApisAnswerFromTheAppsState() throws Exception {
        // getAppInfo is answered from the running app: its package name, plus web-api-sdk as the
        // SDK name.
        JSONObject appInfo = (JSONObject) ret("getAppInfo", null);
        assertEquals(app.getPackageName(), appInfo.getString("pkg"));
        assertEquals("web-api-sdk", appInfo.getString("sdkName"));
        JSONObject device = (JSONObject) ret("getDeviceInfo", null);
        assertEquals(android.os.Build.MODEL, device.getString("model"));
        // querySystem takes a package name as its params and answers with JSON text; the test
        // app's own package is always installed.
        JSONObject system = new JSONObject((String) ret("querySystem", app.getPackageName()));
        assertTrue(system.getBoolean("installed"));
        assertTrue(((String) ret("getCommonAsyncList", null)).contains("isAppReservedAsync"));
        assertTrue(((String) ret("getCommonListenerList", null)).contains("onThemeChange"));

        // saveMessage writes its params verbatim to JsonLoader.FILE_NAME in the app's files
        // directory, which is read back byte for byte.
        ret("saveMessage", "{\"k\":1}");
        assertEquals("{\"k\":1}", new String(java.nio.file.Files.readAllBytes(
                new java.io.File(app.getFilesDir(), JsonLoader.FILE_NAME).toPath())));

        // showTitle "1" takes effect on the main looper, hence the idle before the check;
        // hideTitle's effect is checked without idling.
        ret("setStatusBarParams", "{\"showTitle\":\"1\"}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.title_layout).getVisibility());
        ret("hideTitle", null);
        assertEquals(View.GONE, activity.findViewById(R.id.title_layout).getVisibility());
        // closeView is expected to finish the activity straight away, so isFinishing is already
        // true.
        ret("closeView", null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openUrlApiFlagsAndQuickAppLinks() throws Exception {
        // With openWithWebSDK true, the target loads in this same WebView once the main looper
        // runs.
        ret("openUrl", "{\"url\":\"http://127.0.0.1:1/next.html\",\"openWithWebSDK\":true}");
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:1/next.html", shadowOf(webView).getLastLoadedUrl());

        // no LinkAction in this host: a quick-app link is refused with a toast
        boolean handled = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, request("hap://app/com.example.quick"));
        // Returning false leaves the hap: link to the WebView; the toast is compared exactly with
        // the SDK's message text.
        assertFalse(handled);
        assertEquals("\u6682\u4e0d\u652f\u6301\u8df3\u8f6c\u5feb\u5e94\u7528/\u5feb\u6e38\u620f", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void linkWithAppWebFalseOpensInTheSdkWebView() throws Exception {
        // openWithAppWeb false, together with openWithWebSDK true, keeps the link in the SDK's
        // WebView.
        ret("openUrl", "{\"url\":\"http://127.0.0.1:1/other.html\",\"openWithAppWeb\":false,\"openWithWebSDK\":true}");
        ShadowLooper.idleMainLooper();
        assertEquals("http://127.0.0.1:1/other.html", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void tokenOnlyAfterTheAppsOwnLogin() throws Exception {
        // Registers MspPlatformProvider under its authority, so content-resolver calls to that
        // authority are answered in this test.
        Robolectric.setupContentProvider(MspPlatformProvider.class, MspPlatformProvider.AUTHORITY);
        assertEquals(false, ret("isLogin", null));
        // Before login the token is the empty string, not null.
        assertEquals("", ret("getAccountToken", null));

        // The reload count is read first, because a successful doLogin shows up only as one more
        // reload of the WebView.
        int reloads = shadowOf(webView).getReloadInvocations();
        ret("doLogin", "true");
        // Login completes asynchronously. The loop idles the main looper in 50 ms slices and
        // sleeps 20 ms between them, for at most 3 s of uptime, until a reload is seen.
        long end = android.os.SystemClock.uptimeMillis() + 3000;
        while (shadowOf(webView).getReloadInvocations() == reloads && android.os.SystemClock.uptimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // signed in: the page is refreshed and now gets the user's token
        assertEquals(reloads + 1, shadowOf(webView).getReloadInvocations());
        assertEquals(true, ret("isLogin", null));
        String token = (String) ret("getAccountToken", null);
        assertTrue(token, token.startsWith("TOKEN_"));
    }

    /**
     * A minimal request for WebViewClient callbacks: a main-frame GET for the given URL, with a
     * gesture, not a redirect, and no headers.
     */
    private static WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            @Override public Uri getUrl() { return Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }
}
