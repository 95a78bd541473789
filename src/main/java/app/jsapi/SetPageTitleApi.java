/*
 * Sets the bridge view's page title to the raw params string. It does this directly when
 * isSubThread reports false and otherwise posts the work to the main-thread handler.
 */
package app.jsapi;

import android.content.Context;

import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import app.threadpool.ThreadPools;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SetPageTitleApi extends BaseJsApi {

    /**
     * 设置标题
     */
    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        // On the posted path the view is not touched here; setTitleOnMain looks up the bridge view
        // again when it runs and skips it if null.
        if (!ThreadPools.INSTANCE.isSubThread()) {
            IISCBridgeView bridgeView = getBridgeView();
            if (bridgeView != null) {
                bridgeView.setPageTitle(params);
            }
        } else {
            getMainThreadHandler().post(() -> setTitleOnMain(SetPageTitleApi.this, params));
        }
        return null;
    }

    private static final void setTitleOnMain(SetPageTitleApi api, String title) {
        IISCBridgeView bridgeView = api.getBridgeView();
        if (bridgeView != null) {
            bridgeView.setPageTitle(title);
        }
    }
}
