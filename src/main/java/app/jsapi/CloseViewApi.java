/*
 * Closes the bridge view on the main thread: when ThreadPools reports a sub thread, the close is
 * posted to the main handler; otherwise it runs at once.
 */
package app.jsapi;

import android.content.Context;

import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import sdk.jsbridge.BaseJsApi;

import app.threadpool.ThreadPools;

public final class CloseViewApi extends BaseJsApi {
    @Override
    @NotNull
    public Object handle(@NotNull Context context, @Nullable String params) {
        if (!ThreadPools.INSTANCE.isSubThread()) {
            IISCBridgeView bridgeView = getBridgeView();
            if (bridgeView != null) {
                bridgeView.finished();
            }
        } else {
            getMainThreadHandler().post(() -> {
                IISCBridgeView bridgeView = getBridgeView();
                if (bridgeView != null) {
                    bridgeView.finished();
                }
            });
        }
        // Returns true even when no bridge view was set and nothing was closed.
        return true;
    }
}
