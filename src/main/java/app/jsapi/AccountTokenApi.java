/*
 * Returns the account token from the account bridge to the JavaScript caller and ignores the
 * params.
 */
package app.jsapi;

import android.content.Context;

import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.account.MspAccountBridge;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AccountTokenApi extends BaseJsApi {
    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        MspAccountBridge accountHelper = MspAccountBridge.INSTANCE;
        // A null token becomes an empty string, so the caller always gets a string.
        return accountHelper.getToken(context) == null ? "" : accountHelper.getToken(context);
    }
}
