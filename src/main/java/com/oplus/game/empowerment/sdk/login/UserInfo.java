package com.oplus.game.empowerment.sdk.login;

/**
 * Signed-in user handed to the page: user name and token.
 */
public class UserInfo {
    private final String userName;
    private final String token;

    public UserInfo(String userName, String token) {
        this.userName = userName;
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public String getToken() {
        return token;
    }
}
