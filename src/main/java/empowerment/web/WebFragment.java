/*
 * Hosts a single WebView inside a fragment and wires it to a JavaScript bridge SDK that can call
 * back into the fragment to load pages, set the title, refresh or close. onCreate reads the start
 * URL and title from the arguments, onCreateLayout inflates the layout, builds and configures the
 * WebView and binds it to the SDK, and onViewCreated then loads the URL. Page navigations go to
 * UrlOpener, requests for the bridge script are answered from the SDK, downloads open in an
 * external viewer, and file-chooser results come back through onActivityResult. onDestroy tears
 * the WebView down and unbinds it from the SDK.
 */
package empowerment.web;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.ember.AppResources;

import app.log.core.Logger2;

import sdk.jsbridge.UrlOpener;

import com.oplus.game.empowerment.jsapi.WebApiSdk;
import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public final class WebFragment extends Fragment implements IISCBridgeView {
    @NotNull
    private static final String JS_PATTERN = "http(s?)://(.*)/__ISCbridge.js";
    @NotNull
    private static final String SCHEME_HTTP = "http";
    @NotNull
    private static final String SCHEME_HTTPS = "https";
    /**
     * Used when the file chooser starts. onActivityResult does not compare against it.
     */
    private static final int REQUEST_CODE_FILE_CHOOSER = 1001;
    @NotNull
    private static final String FOLDER_APP_NAME = "com.oplus.game.empowerment.folder";
    @NotNull
    public static final WebFragment.Companion Companion = new WebFragment.Companion();
    @Nullable
    private FrameLayout mFrameLayout;
    /**
     * Set by onShowFileChooser and handed the picked file (or null) in onActivityResult. The
     * WebView expects exactly one reply for each chooser request.
     */
    @Nullable
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Created in onCreateLayout. Set to null only by the back-key handler after it destroys the
     * view, so every use checks it first.
     */
    @Nullable
    private WebView mWebView;
    @Nullable
    private View mContentView;
    @Nullable
    private String mUrl;
    @Nullable
    private String mTitle;
    @Nullable
    private TextView mTitleView;
    @Nullable
    private LinearLayout mTitleLayout;
    /**
     * Maps a view id to the view found under getView(). It is filled lazily by findCachedView and
     * emptied in onDestroyView, so no entry outlives the view hierarchy it came from.
     */
    @NotNull
    public Map<Integer, View> viewCache = new LinkedHashMap<>();
    @Nullable
    private String TAG = "WebFragment";

    private final int darkBackgroundColor() {
        return Color.parseColor("#000000");
    }

    /**
     * Applies the base settings, then hands off to initWebViewSettings. Both methods write the
     * same WebSettings object, so wherever they disagree the later call wins. A null WebView is
     * ignored.
     */
    private final void initWebView(WebView webView) {
        Logger2.debug("WebFragment", "initWebView");
        if (webView == null) {
            return;
        }

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // initWebViewSettings sets this back to true, so the wide viewport ends up enabled.
        webSettings.setUseWideViewPort(false);
        boolean isAndroidQOrAbove = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setTextZoom(100);
        // WebView timers are shared by every WebView in the process. This restarts them in case
        // another WebView paused them.
        webView.resumeTimers();
        // setForceDarkAllowed exists only from API 29. Turning it off keeps the page colours as
        // authored, and the background below follows the system night mode.
        if (isAndroidQOrAbove) {
            webView.setForceDarkAllowed(false);
        }

        webView.setBackgroundColor(this.isNightMode() ? this.darkBackgroundColor() : this.lightBackgroundColor());
        this.initWebViewSettings(webView.getSettings());
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    private final void initWebViewSettings(WebSettings mWebSettings) {
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setSupportZoom(true);
        mWebSettings.setLoadsImagesAutomatically(true);
        mWebSettings.setDefaultTextEncodingName("utf-8");
        mWebSettings.setDomStorageEnabled(true);
        Activity activity = this.getActivity();
        String cachePath;
        File cacheDir;
        // getDir creates the private "cache" directory if it is missing. Without an attached
        // activity no cache path is set, but the app cache is still switched on below.
        if (activity != null && (cacheDir = activity.getDir("cache", 0)) != null) {
            cachePath = cacheDir.getPath();
        } else {
            cachePath = null;
        }

        if (cachePath != null) {
            mWebSettings.setAppCachePath(cachePath);
        }

        mWebSettings.setAppCacheEnabled(true);
        // -1 is LOAD_DEFAULT: cached responses are used according to their HTTP cache headers.
        mWebSettings.setCacheMode(-1);
        mWebSettings.setNeedInitialFocus(true);
        mWebSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setAllowFileAccess(false);
        mWebSettings.setAllowContentAccess(false);
    }

    /**
     * Without a context the mode falls back to 1, and 1 & 48 is 0, so the fragment is treated as
     * being in light mode. A night configuration gives 48 & 33 = 32, which is true.
     */
    private final boolean isNightMode() {
        Context context = this.getContext();
        Resources resources = context != null ? context.getResources() : null;
        Configuration configuration = resources != null ? resources.getConfiguration() : null;
        int uiMode = configuration != null ? configuration.uiMode : 1;
        // UI_MODE_NIGHT_MASK / UI_MODE_NIGHT_YES
        return (uiMode & 48) == 32;
    }

    private final int lightBackgroundColor() {
        return Color.parseColor("#F3F4F6");
    }

    /**
     * Only the URL is used. The other download details are passed along but ignored. Any app that
     * handles ACTION_VIEW for that URI receives it.
     */
    private static final void openInBrowser(WebFragment fragment, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.startActivity(intent);
        }
    }

    /**
     * Returns true only when it consumed a back key-down. On that key it goes one step back in the
     * WebView history. With no history left, it destroys the WebView, detaches it and finishes the
     * activity.
     */
    private static final boolean onBackKeyPressed(WebFragment fragment, View view, int keyCode, KeyEvent event) {
        // 1 is ACTION_UP. Returning false for it lets the key-up pass on, so each back press is
        // handled once, on key-down.
        if (event.getAction() == 1) {
            return false;
        }

        // 4 is KEYCODE_BACK. Every other key is left to the WebView.
        if (keyCode == 4) {
            Logger2.debug("keycode back");
            if (fragment.mWebView != null && fragment.mWebView.canGoBack()) {
                fragment.mWebView.goBack();
            } else {
                if (fragment.mWebView != null) {
                    fragment.mWebView.destroy();
                }

                ViewGroup contentView = fragment.mFrameLayout;
                if (contentView != null) {
                    contentView.removeView(fragment.mWebView);
                }
                // Cleared so that onDestroy and the bridge callbacks skip the destroyed WebView.
                fragment.mWebView = null;
                Activity activity = fragment.getActivity();
                if (activity != null) {
                    activity.finish();
                }
            }
            return true;
        }

        return false;
    }

    public final void onReleaseView() {
    }

    @Override
    public boolean checkMethodEnable(@Nullable String clazz, @Nullable String method) {
        return IISCBridgeView.DefaultImpls.checkMethodEnable(this, clazz, method);
    }

    @Override
    public void finished() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void clearViewCache() {
        this.viewCache.clear();
    }

    /**
     * Looks in the cache first and falls back to findViewById on the fragment's root view. It
     * stores only hits, so a missing id is searched again on each call and returns null when there
     * is no view or no match.
     */
    @Nullable
    public View findCachedView(int id) {
        Map<Integer, View> cache = this.viewCache;
        View view = cache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }

        return view;
    }

    @Override
    public void loadUrl(@NotNull String url) {
        if (this.mWebView != null) {
            this.mWebView.loadUrl(url);
        }
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name. It returns 0 when the context
     * is null or the resource is absent; getIdentifier returns 0 for an unknown name.
     */
    public final int getStatusBarHeight(@Nullable Context context) {
        int statusBarHeight = 0;
        if (context != null) {
            int statusBarHeightResourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (statusBarHeightResourceId > 0) {
                statusBarHeight = context.getResources().getDimensionPixelSize(statusBarHeightResourceId);
            }
        }

        return statusBarHeight;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger2.debug("onActivityResult " + requestCode + ", " + resultCode + ", " + data);
        Uri[] results;
        Uri uri;
        // -1 is RESULT_OK. A successful pick becomes a one-element array. A cancel or empty result
        // becomes null, which tells the WebView no file was chosen.
        if (-1 == resultCode && data != null && (uri = data.getData()) != null) {
            results = new Uri[]{uri};
        } else {
            results = null;
        }

        if (this.mFilePathCallback != null) {
            this.mFilePathCallback.onReceiveValue(results);
        }
    }

    @Override
    public void onConfigurationChanged(@NotNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger2.debug("onConfigurationChanged");
        Context context = this.getContext();
        if (context != null) {
            // Passed on so the SDK can react to changes such as night mode or orientation. It is
            // skipped when the fragment is detached.
            WebApiSdk.INSTANCE.onConfigurationChanged(context, newConfig);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // Reads the argument keys "gesdk_url" and "gesdk_title". A missing bundle or key leaves
        // the field null, and loadInitialUrl then loads nothing.
        this.mUrl = arguments != null ? arguments.getString("gesdk_url") : null;
        arguments = this.getArguments();
        this.mTitle = arguments != null ? arguments.getString("gesdk_title") : null;
    }

    @Override
    @Nullable
    public View onCreateView(
            @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The passed inflater is replaced by one built from the fragment context. onCreateLayout
        // also assigns mContentView, and the result is stored again here.
        LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());
        return this.mContentView = this.onCreateLayout(layoutInflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mWebView != null) {
            this.mWebView.clearHistory();
        }

        if (this.mWebView != null) {
            this.mWebView.clearView();
        }

        if (this.mWebView != null) {
            this.mWebView.removeAllViews();
        }

        if (this.mWebView != null) {
            this.mWebView.destroy();
        }

        WebApiSdk.INSTANCE.unbindView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    @Override
    public void onTitleFitFullScreen(boolean isFullScreen) {
        // Keeps the existing left, right and bottom padding and changes only the top. In full
        // screen the top padding becomes the status bar height (for example 0 → 72 px), so the
        // title row sits below the status bar; otherwise it is reset to 0.
        int paddingLeft = this.mTitleLayout != null ? this.mTitleLayout.getPaddingLeft() : 0;
        int paddingRight = this.mTitleLayout != null ? this.mTitleLayout.getPaddingRight() : 0;
        int paddingBottom = this.mTitleLayout != null ? this.mTitleLayout.getPaddingBottom() : 0;
        int paddingTop = 0;
        if (isFullScreen && this.mTitleLayout != null) {
            paddingTop = this.getStatusBarHeight(this.getContext());
        }

        if (this.mTitleLayout != null) {
            this.mTitleLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateLayout, so mWebView and the title layout are already in place.
        this.loadInitialUrl(this.mContentView);
    }

    @Override
    public void openUrl(@NotNull String url) {
        IISCBridgeView.DefaultImpls.openUrl(this, url);
    }

    @Override
    public void refresh() {
        if (this.mWebView != null) {
            this.mWebView.reload();
        }
    }

    @Override
    public void setPageTitle(@Nullable String title) {
        if (this.mTitleView != null) {
            this.mTitleView.setText(title);
        }
    }

    @Override
    public void setTitleVisibility(int visibility) {
        if (this.mTitleLayout != null) {
            this.mTitleLayout.setVisibility(visibility);
        }
    }

    public final void onBindData() {
    }

    /**
     * Loads mUrl when both it and the WebView are present. The title bar is hidden in every case;
     * the bridge can show it again through setTitleVisibility.
     */
    public final void loadInitialUrl(@NotNull View view) {
        String url = this.mUrl;
        if (url != null) {
            if (this.mWebView != null) {
                this.mWebView.loadUrl(url);
            }
        }

        if (this.mTitleLayout != null) {
            this.mTitleLayout.setVisibility(View.GONE);
        }
    }

    @Nullable
    public final View onCreateLayout(@NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Any of the three child lookups can come back null, and later code checks each one. The
        // WebView is built even when its container is missing, but then it is never added to the
        // layout.
        this.mContentView = inflater.inflate(AppResources.Layout.web_fragment, container, false);
        this.mTitleView = this.mContentView != null ? (TextView) this.mContentView.findViewById(AppResources.Id.title_text) : null;
        this.mTitleLayout = this.mContentView != null ? (LinearLayout) this.mContentView.findViewById(AppResources.Id.title_layout) : null;
        this.mFrameLayout = this.mContentView != null ? (FrameLayout) this.mContentView.findViewById(AppResources.Id.web_container) : null;
        // Built in code from the host activity rather than inflated. requireActivity throws if the
        // fragment is not attached.
        this.mWebView = new WebView(this.requireActivity());
        // -1 is MATCH_PARENT, so the WebView fills the container in both directions.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        if (this.mFrameLayout != null) {
            this.mFrameLayout.addView(this.mWebView, layoutParams);
        }

        this.initWebView(this.mWebView);
        if (this.mWebView != null) {
            // Binding happens after the settings are applied and before the clients below are set.
            // onDestroy's unbindView undoes it.
            WebApiSdk.INSTANCE.bindView(this.mWebView, this);
        }

        if (this.mWebView != null) {
            this.mWebView.setHapticFeedbackEnabled(false);
        }

        if (this.mWebView != null) {
            // 2 is OVER_SCROLL_NEVER, which turns off the edge glow and bounce.
            this.mWebView.setOverScrollMode(2);
        }

        if (this.mWebView != null) {
            this.mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public boolean onShowFileChooser(
                        @NotNull WebView webView,
                        @NotNull ValueCallback<Uri[]> filePathCallback,
                        @NotNull WebChromeClient.FileChooserParams fileChooserParams) {
                    Logger2.debug("onShowFileChooser");
                    // Each new chooser request replaces the stored callback, so only the latest
                    // request receives the result. Returning true tells the WebView that the
                    // request will be answered.
                    WebFragment.this.mFilePathCallback = filePathCallback;
                    Intent intent = new Intent("android.intent.action.GET_CONTENT");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.setType("*/*");
                    // The chooser opens with an empty title and offers any openable file of any
                    // MIME type.
                    Intent chooser = Intent.createChooser(intent, "");
                    WebFragment.this.startActivityForResult(chooser, WebFragment.REQUEST_CODE_FILE_CHOOSER);
                    return true;
                }
            });
        }

        if (this.mWebView != null) {
            this.mWebView.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(@Nullable WebView view, @Nullable String url, @Nullable Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    WebApiSdk sdk = WebApiSdk.INSTANCE;
                    FragmentActivity activity = WebFragment.this.getActivity();
                    // Informs the SDK of each new page load together with the current activity,
                    // which may be null if the fragment is detached.
                    sdk.onPageStarted(activity, url);
                }

                @Override
                public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                    // The page's own copy of the bridge script is answered with the SDK's.
                    String url = request.getUrl().toString();
                    // A page that asks for its own __ISCbridge.js receives the SDK's script in
                    // UTF-8 instead, with no network request. All other requests go through normal
                    // loading.
                    if (url.matches(JS_PATTERN)) {
                        byte[] script = WebApiSdk.INSTANCE.getGameEmpowerWebApi().getBridgeScript().getBytes(StandardCharsets.UTF_8);
                        return new WebResourceResponse("application/javascript", "utf-8", new ByteArrayInputStream(script));
                    }
                    return super.shouldInterceptRequest(view, request);
                }

                @Override
                public boolean shouldOverrideUrlLoading(@Nullable WebView view, @Nullable WebResourceRequest request) {
                    Logger2.debug("shouldOverrideUrlLoading", request != null ? request.getUrl() : null);
                    Context context = WebFragment.this.getContext();
                    String packageName = context != null ? context.getPackageName() : null;
                    // Becomes TRUE only when the host package is the folder app, and null
                    // otherwise, never FALSE.
                    Boolean isFolderApp = Objects.equals(packageName, WebFragment.FOLDER_APP_NAME) ? Boolean.TRUE : null;
                    if (request != null) {
                        Uri requestUrl = request.getUrl();
                        if (requestUrl != null) {
                            WebFragment fragment = WebFragment.this;
                            UrlOpener urlOpener = UrlOpener.INSTANCE;
                            Context requireContext = fragment.requireContext();
                            // The WebView obeys UrlOpener's answer: true means it handled the URL,
                            // false means the WebView loads it itself. The fragment is passed in
                            // so the opener can call the bridge methods.
                            return urlOpener.openUrl(requireContext, requestUrl, fragment, null, null, isFolderApp);
                        }
                    }

                    // Reached only when the request or its URL is null.
                    return super.shouldOverrideUrlLoading(view, request);
                }
            });
        }

        if (this.mWebView != null) {
            this.mWebView.setDownloadListener(new DownloadListener() {
                @Override
                public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                    // Downloads are never saved here. Each one is passed to an external viewer
                    // through openInBrowser.
                    WebFragment.openInBrowser(WebFragment.this, url, userAgent, contentDisposition, mimeType, contentLength);
                }
            });
        }

        if (this.mWebView != null) {
            this.mWebView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public final boolean onKey(View view, int keyCode, KeyEvent event) {
                    // Every key event on the WebView goes through onBackKeyPressed, which handles
                    // only the back key.
                    return WebFragment.onBackKeyPressed(WebFragment.this, view, keyCode, event);
                }
            });
        }

        return this.mContentView;
    }

    public final void onLoadData(@NotNull Bundle bundle) {
    }

    public final void onReleaseData() {
    }

    /**
     * Holds static helpers reached through WebFragment.Companion. The private constructor limits
     * it to the single instance above.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * Returns true only when the query parameter equals the string "0". If the parameter is
         * missing, the value is null and the method returns false; for example "a?full=0" with
         * name "full" gives true, while "a?full=1" gives false.
         */
        public final boolean getParam(@Nullable String url, @Nullable String name) {
            String value = Uri.parse(url).getQueryParameter(name);
            return Objects.equals("0", value);
        }
    }
}
