package com.nearme.aidl;

/** Stand-in for the account app's user record: user name and auth token. */
public class UserEntity {
    private String username;
    private String authToken;

    public String getUsername() { return username; }
    public void setUsername(String username) { this.username = username; }
    public String getAuthToken() { return authToken; }
    public void setAuthToken(String authToken) { this.authToken = authToken; }

    @Override
    public String toString() { return "UserEntity{username=" + username + "}"; }
}
