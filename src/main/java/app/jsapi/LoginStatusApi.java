/*
 * Tells the JavaScript side whether the user is logged in, as reported by the host's account
 * action.
 */
package app.jsapi;

import android.content.Context;

import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.sdk.action.AccountAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginStatusApi extends BaseJsApi {
    @Override
    @NotNull
    public Object handle(@NotNull Context context, @Nullable String params) {
        AccountAction accountAction = ActionManager.INSTANCE.getAccountAction(context);
        // With no account action registered the answer is false, never null.
        return accountAction == null ? false : Boolean.valueOf(accountAction.isLogin());

    }
}
