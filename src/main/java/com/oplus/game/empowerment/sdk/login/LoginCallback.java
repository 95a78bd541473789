/*
 * Receives AccountAction's login or refresh result, either a UserInfo or an error.
 */
package com.oplus.game.empowerment.sdk.login;

public interface LoginCallback {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginFailed(String code, String message);
}
