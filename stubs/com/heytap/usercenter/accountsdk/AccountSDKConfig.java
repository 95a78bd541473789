package com.heytap.usercenter.accountsdk;

import android.content.Context;

/** Stand-in for the account app client's configuration: context and environment. */
public class AccountSDKConfig {
    public enum ENV { ENV_RELEASE, ENV_DEV, ENV_TEST }

    public final Context context;
    public final ENV env;

    private AccountSDKConfig(Context context, ENV env) {
        this.context = context;
        this.env = env;
    }

    public static class Builder {
        private Context context;
        private ENV env = ENV.ENV_RELEASE;

        public Builder context(Context context) { this.context = context; return this; }
        public Builder env(ENV env) { this.env = env; return this; }
        public AccountSDKConfig create() { return new AccountSDKConfig(context, env); }
    }
}
