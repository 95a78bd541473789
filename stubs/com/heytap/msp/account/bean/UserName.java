package com.heytap.msp.account.bean;

/** Stand-in for the account module's user-name answer. */
public class UserName {
    private final String userName;

    public UserName(String userName) { this.userName = userName; }

    public String getUserName() { return userName; }
}
