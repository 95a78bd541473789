package com.oplus.game.empowerment.jsapi.jsbridge;

import sdk.config.ActionManager;

import com.oplus.game.empowerment.sdk.action.JsMethodAction;

/**
 * The page host the JS bridge acts on: a WebView page with a title bar inside an activity.
 */
public interface IISCBridgeView {
    void finished();

    void refresh();

    void loadUrl(String url);

    void setPageTitle(String title);

    void setTitleVisibility(int visibility);

    void onTitleFitFullScreen(boolean isFullScreen);

    boolean checkMethodEnable(String method, String url);

    void openUrl(String url);

    final class DefaultImpls {
        private DefaultImpls() {
        }

        /**
         * A method may run unless the host's JsMethodAction refuses it.
         */
        public static boolean checkMethodEnable(IISCBridgeView view, String method, String url) {
            JsMethodAction action = ActionManager.INSTANCE.getJsMethodAction();
            return action == null || action.checkMethodEnable(method);
        }

        /**
         * Opens the link in the page's own WebView.
         */
        public static void openUrl(IISCBridgeView view, String url) {
            view.loadUrl(url);
        }
    }
}
