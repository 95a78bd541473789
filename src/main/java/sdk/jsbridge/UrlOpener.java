/*
 * Opens a URL from the JS bridge according to its prefix. hap links go to the host's link action
 * as quick app jumps. http links open in the system browser, in the host's own web view or in the
 * SDK's bridge view. Any other string goes to the intent launcher. Web view loads are posted to a
 * main-thread handler, while the browser is started directly. The result is false only when a hap
 * link finds no link action.
 */
package sdk.jsbridge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.log.core.Logger2;
import app.os.version.MainHandler;
import app.route.oaps.IntentLauncher;
import app.toast.ToastUtil;
import sdk.config.ActionManager;

import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;
import com.oplus.game.empowerment.sdk.action.CommonAction;
import com.oplus.game.empowerment.sdk.action.LinkAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

public final class UrlOpener {
    @NotNull
    public static final UrlOpener INSTANCE = new UrlOpener();

    private UrlOpener() {}

    /**
     * 调用 SDK 自己的 WebView 来打开链接
     */
    private static void openWithWebSDK(Boolean openWithWebSDK, String url, IISCBridgeView bridgeView) {
        // The Boolean is unboxed here, so a null would throw; dispatchUrl posts this call only
        // after checking that openWithWebSDK is not null.
        if (openWithWebSDK) {
            Logger2.debug("OpenUrlApi", "openWithWebSDK:" + url);
            if (bridgeView != null) {
                bridgeView.loadUrl(url);
            }
        }

    }

    /**
     * 调用开发者提供的 WebView 打开链接
     */
    private static void openWithAppWeb(Boolean openWithAppWeb, Context context, String url) {
        // Reached with openWithAppWeb true only; a missing common action makes it a silent no-op.
        if (openWithAppWeb) {
            CommonAction commonAction = ActionManager.INSTANCE.getCommonAction(context);
            if (commonAction != null) {
                Logger2.debug("OpenUrlApi", "openWithAppWeb:" + url);
                commonAction.openUrl(url);
            }
        }
    }

    public boolean openUrl(@NotNull Context context, @NotNull Uri url, @Nullable IISCBridgeView bridgeView, @Nullable Boolean openWithBrowser, @Nullable Boolean openWithAppWeb, @Nullable Boolean openWithWebSDK) {
        return dispatchUrl(context, url.toString(), bridgeView, openWithBrowser, openWithAppWeb, openWithWebSDK);
    }

    /**
     * 规范 openWithBrowser openWithAppWeb openWithWebSDK 三个属性的优先级：
     * openWithBrowser > openWithAppWeb > openWithWebSDK
     * 如果 openWithAppWeb == null 或 false 则执行
     * 如果 openWithBrowser == null 则执行
     */
    public boolean dispatchUrl(@NotNull Context context, @NotNull String url, @Nullable IISCBridgeView bridgeView, @Nullable Boolean openWithBrowser, @Nullable Boolean openWithAppWeb, @Nullable Boolean openWithWebSDK) {
        // 1. 如果url是快应用或快游戏，调用LinkAction的onJumpQuickApp方法
        if (url.startsWith("hap")) {
            // 调用LinkAction
            LinkAction linkAction = ActionManager.INSTANCE.getLinkAction(context);
            if (linkAction != null) {
                HashMap<String, String> extra = new HashMap<>();
                // Both extras go with every quick app jump, and no callback is passed.
                extra.put("launch_from", "ge_sdk");
                extra.put("no_sc_dlg", "1");
                linkAction.onJumpQuickApp(url, extra, null);
                return true;
            } else {
                // Without a link action the user sees a toast and the caller gets false.
                ToastUtil.INSTANCE.showToast(context, "暂不支持跳转快应用/快游戏");
                return false;
            }
        }
        // 2. 如果是网址。则根据入参打开 http|https 链接
        if (url.startsWith("http")) {
            // 规范优先级
            if (openWithBrowser != null ? openWithBrowser : false) {
                // 1. 直接通过浏览器打开
                Uri parse = Uri.parse(url);
                // openWithBrowser set to true wins over the other two flags; null counts as false.
                context.startActivity(new Intent(Intent.ACTION_VIEW, parse));
            } else {
                // 2. 调用开发者
                if (openWithAppWeb == null || !openWithAppWeb) {
                    // At this point openWithAppWeb is null or false. A null openWithWebSDK opens
                    // nothing. A false one is posted, but the helper then does nothing.
                    if (openWithWebSDK != null) {
                        // 3. 调用 SDK 的 WebView
                        MainHandler mainHandler = new MainHandler();
                        mainHandler.post(() -> openWithWebSDK(openWithWebSDK, url, bridgeView));
                    }
                } else {
                    MainHandler mainHandler = new MainHandler();
                    // Example: openWithBrowser null and openWithAppWeb true send the URL to the
                    // host's web view, whatever openWithWebSDK holds.
                    mainHandler.post(() -> openWithAppWeb(openWithAppWeb, context, url));
                }
            }
        } else {
            // 此处是其他调起
            IntentLauncher.INSTANCE.launch(context, url);
        }
        // true is returned on every path except a hap link with no link action, even when no view
        // was opened.
        return true;
    }
}
