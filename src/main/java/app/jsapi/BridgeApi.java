/*
 * Describes a JS bridge API whose default methods chain together. handle returns execute's value,
 * handleAsync runs handle and drops its result, and execute returns null unless overridden. The
 * view-binding and event methods forward to BridgeDefaults, whose static methods do nothing, so an
 * implementation overrides only what it needs.
 */
package app.jsapi;

import android.content.Context;
import android.webkit.WebView;

import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import org.json.JSONException;

/**
 * One JS API the bridge runs. handle gives the value returned to the page; the list APIs give
 * theirs through execute, which handle hands on to.
 */
public interface BridgeApi {

    /**
     * An API that overrides only execute gets its string returned to the page through here; one
     * that overrides handle can return any object.
     */
    default Object handle(Context context, String params) throws JSONException {
        return execute(context, params);
    }

    /**
     * The callbackId is not used and handle's result is discarded.
     */
    default void handleAsync(Context context, String params, String callbackId) throws JSONException {
        handle(context, params);
    }

    /**
     * An API that overrides neither handle nor execute returns null to the page.
     */
    default String execute(Context context, String params) {
        return null;
    }

    /**
     * These six view and event hooks all forward to BridgeDefaults with this API as the first
     * argument, and BridgeDefaults ignores every argument.
     */
    default void setBridgeView(IISCBridgeView view) {
        BridgeDefaults.setBridgeView(this, view);
    }

    default void setWebView(WebView webView) {
        BridgeDefaults.setWebView(this, webView);
    }

    default void dispatch(Context context, String method, String params) {
        BridgeDefaults.dispatch(this, context, method, params);
    }

    default void bindWebView(WebView webView) {
        BridgeDefaults.bindWebView(this, webView);
    }

    default void bindBridgeView(IISCBridgeView view) {
        BridgeDefaults.bindBridgeView(this, view);
    }

    default void handleEvent(Context context, String method, String params) {
        BridgeDefaults.handleEvent(this, context, method, params);
    }

    /**
     * What an API that keeps no view and takes no events does: nothing.
     */
    final class BridgeDefaults {
        /**
         * The private constructor leaves only the static no-op methods to use.
         */
        private BridgeDefaults() {
        }

        public static void setBridgeView(BridgeApi api, IISCBridgeView view) {
        }

        public static void setWebView(BridgeApi api, WebView webView) {
        }

        public static void dispatch(BridgeApi api, Context context, String method, String params) {
        }

        public static void bindWebView(BridgeApi api, WebView webView) {
        }

        public static void bindBridgeView(BridgeApi api, IISCBridgeView view) {
        }

        public static void handleEvent(BridgeApi api, Context context, String method, String params) {
        }
    }
}
