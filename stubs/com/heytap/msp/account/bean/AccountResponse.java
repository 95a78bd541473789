package com.heytap.msp.account.bean;

/** Stand-in for the account module's sign-in answer: user name and token. */
public class AccountResponse {
    private final String username;
    private final String token;

    public AccountResponse(String username, String token) {
        this.username = username;
        this.token = token;
    }

    public String getUsername() { return username; }
    public String getToken() { return token; }
}
