/*
 * Sets the attached bridge view's title visibility to 8 and returns null; with no bridge view
 * attached, nothing happens.
 */
package app.jsapi;

import android.content.Context;

import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class HideTitleApi extends BaseJsApi {
    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        IISCBridgeView bridgeView = getBridgeView();
        if (bridgeView != null) {
            bridgeView.setTitleVisibility(8);
        }

        return null;
    }
}
