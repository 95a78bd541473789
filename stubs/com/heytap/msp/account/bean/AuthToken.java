package com.heytap.msp.account.bean;

/** Stand-in for the account module's token answer. */
public class AuthToken {
    private final String token;

    public AuthToken(String token) { this.token = token; }

    public String getToken() { return token; }

    @Override
    public String toString() { return "AuthToken{token=" + (token == null ? "null" : "***") + "}"; }
}
