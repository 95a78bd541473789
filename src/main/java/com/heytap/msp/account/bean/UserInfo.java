/*
 * Serializable pair of an auth token and the account's basic profile, with a toString for logs.
 */
package com.heytap.msp.account.bean;

import com.heytap.usercenter.accountsdk.model.BasicUserInfo;

import java.io.Serializable;

public class UserInfo implements Serializable {
    public String token;
    public BasicUserInfo userInfo;

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder("UserInfo{, token='");
        builder.append(this.token);
        builder.append('\'');
        builder.append(", userInfo=");
        // toJson is called on userInfo directly, so userInfo must be set before toString is used.
        return builder.append(this.userInfo.toJson()).append('}').toString();
    }
}
