package com.oplus.game.empowerment.sdk.action;

import com.oplus.game.empowerment.sdk.login.LoginCallback;
import com.oplus.game.empowerment.sdk.login.UserInfo;

/**
 * The host's account: login state, token, login and token refresh. The result of login and
 * refresh reaches the callback last set.
 */
public abstract class AccountAction {
    private LoginCallback loginCallback;

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public abstract void login();

    public abstract void refreshToken();

    public abstract boolean isLogin();

    public abstract String getToken();

    public abstract void getAccountInfo();

    public void onLoginSuccess(UserInfo userInfo) {
        if (loginCallback != null) {
            loginCallback.onLoginSuccess(userInfo);
        }
    }

    public void onLoginFailed(String code, String message) {
        if (loginCallback != null) {
            loginCallback.onLoginFailed(code, message);
        }
    }
}
