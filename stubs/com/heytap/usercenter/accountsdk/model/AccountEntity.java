package com.heytap.usercenter.accountsdk.model;

/** Stand-in for the account app's account record: user name and token. */
public class AccountEntity {
    public String accountName;
    public String authToken;

    public AccountEntity(String accountName, String authToken) {
        this.accountName = accountName;
        this.authToken = authToken;
    }
}
