package com.heytap.usercenter.accountsdk;

import android.content.Context;
import android.os.Bundle;

import com.heytap.msp.host.MspPlatformProvider;

/** Stand-in for the account app client's static queries; asks the platform app. */
public final class AccountAgent {
    private AccountAgent() {
    }

    /** Whether a user is signed in for the app with this app code. */
    public static boolean isLogin(Context context, String appCode) {
        Bundle result = MspPlatformProvider.call(context, MspPlatformProvider.METHOD_IS_LOGIN, appCode);
        return result != null && result.getBoolean(MspPlatformProvider.KEY_LOGIN);
    }
}
