/*
 * Immutable request carrying a Context and a showOPLogin flag, built either directly or through
 * the nested Builder.
 */
package com.heytap.msp.account.bean;

import android.content.Context;

import java.io.Serializable;

public class AccountRequest implements Serializable {
    /**
     * transient keeps the Context out of serialization, so after Java deserialization this field
     * is null and only showOPLogin survives.
     */
    private final transient Context activity;
    private final boolean showOPLogin;

    public static class Builder {
        private Context activity;
        private boolean showOPLogin;

        /**
         * Static accessors let the outer constructor read the builder's private fields; values
         * never set stay null and false.
         */
        public static Context getActivity2(Builder builder) {
            return builder.activity;
        }

        public static boolean isShowOPLogin2(Builder builder) {
            return builder.showOPLogin;
        }

        public AccountRequest build() {
            return new AccountRequest(this);
        }

        public Builder setActivity(Context context) {
            this.activity = context;
            return this;
        }

        public Builder setShowOPLogin(boolean showOPLogin) {
            this.showOPLogin = showOPLogin;
            return this;
        }
    }

    public AccountRequest(Context context, boolean showOPLogin) {
        this.activity = context;
        this.showOPLogin = showOPLogin;
    }

    public AccountRequest(Builder builder) {
        this.activity = Builder.getActivity2(builder);
        this.showOPLogin = Builder.isShowOPLogin2(builder);
    }

    public Context getActivity() {
        return this.activity;
    }

    public boolean isShowOPLogin() {
        return this.showOPLogin;
    }
}
