/*
 * Stand-in for the client SDK's account request agent: runs one account method ("reqToken",
 * "reqReSignIn") at the platform app and answers the signed-in user.
 */
package com.heytap.msp.sdk.agent;

import android.content.Context;

import com.heytap.msp.account.bean.AccountResponse;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Response;
import com.heytap.msp.host.MspPlatformProvider;
import com.heytap.msp.sdk.AccountSdk;
import com.heytap.msp.sdk.base.callback.NoMainThreadCallback;

public class AccountSdkAgent {
    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public <R extends Response> void execute(String method, Class<R> responseType,
            NoMainThreadCallback<BizResponse<AccountResponse>> callback, Class<AccountResponse> dataType) {
        if (AccountSdk.getContext() == null && context != null) {
            AccountSdk.init(context);
        }
        AccountSdk.ask(method, b -> new AccountResponse(b.optString(MspPlatformProvider.KEY_USER_NAME),
                b.optString(MspPlatformProvider.KEY_TOKEN)), true, callback);
    }
}
