package com.heytap.usercenter.accountsdk;

/** Stand-in for the account app client: keeps the configuration it was started with. */
public final class AccountAgentClient {
    private static final AccountAgentClient INSTANCE = new AccountAgentClient();
    private volatile AccountSDKConfig config;

    public static AccountAgentClient get() { return INSTANCE; }

    public void init(AccountSDKConfig config) { this.config = config; }

    public AccountSDKConfig getConfig() { return config; }
}
