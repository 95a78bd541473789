package com.heytap.usercenter.accountsdk;

/** Stand-in for the account app's login-state answer. */
public class AccountResult {
    private final String accountName;
    private final boolean login;

    public AccountResult(String accountName, boolean login) {
        this.accountName = accountName;
        this.login = login;
    }

    public String getAccountName() { return accountName; }
    public boolean isLogin() { return login; }
}
