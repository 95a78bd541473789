/*
 * Starts an account login on an IO thread. When params is the string "true", it first installs a
 * callback that refreshes the bridge view on success or closes it on failure, and both outcomes
 * are posted to the main-thread handler before the view is touched. The login itself runs whatever
 * params says, as long as an account action exists, and the handler returns null without waiting
 * for it.
 */
package app.jsapi;

import android.content.Context;

import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;
import com.oplus.game.empowerment.sdk.action.AccountAction;
import com.oplus.game.empowerment.sdk.login.LoginCallback;
import com.oplus.game.empowerment.sdk.login.UserInfo;

import app.log.core.Logger2;
import app.threadpool.ThreadPools;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginApi extends BaseJsApi {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    public static final String TAG = "DoLoginApi";

    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        Logger2.debug(TAG, params);
        AccountAction accountAction = ActionManager.INSTANCE.getAccountAction(context);
        // "true" asks to refresh the page on success and close it on failure
        if (Boolean.parseBoolean(params) && accountAction != null) {
            accountAction.setLoginCallback(new LoginCallback() {
                @Override
                public void onLoginSuccess(@NotNull UserInfo userInfo) {
                    LoginApi.this.getMainThreadHandler().post(() -> refreshOnMain(LoginApi.this));
                }

                @Override
                public void onLoginFailed(@Nullable String s, @Nullable String errorMsg) {
                    Logger2.error("Login failed " + errorMsg);
                    LoginApi.this.getMainThreadHandler().post(() -> finishOnMain(LoginApi.this));
                }

                private void refreshOnMain(LoginApi api) {
                    IISCBridgeView bridgeView = api.getBridgeView();
                    bridgeView.refresh();
                }

                private void finishOnMain(LoginApi api) {
                    IISCBridgeView bridgeView = api.getBridgeView();
                    bridgeView.finished();
                }
            });
        }

        // The account action is captured as it was read above, so a null action just makes the
        // queued task do nothing.
        ThreadPools.INSTANCE.executeIo(() -> performLogin(accountAction));
        return null;
    }

    private static final void performLogin(AccountAction accountAction) {
        if (accountAction != null) {
            accountAction.login();
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
