/*
 * Turns a logout broadcast into a success Response for a Request stored beforehand and sends it
 * through MspServiceManager. setRequest has to run before the broadcast arrives, or onReceive
 * sends with a null request.
 */
package com.heytap.msp.account.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.heytap.msp.account.error.AccountMessages;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.MspServiceManager;
import com.heytap.msp.sdk.base.common.log.MspLog;

public class AccountLogoutReceiver extends BroadcastReceiver {

    private Request request;

    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only the ReceiverActions logout action and the user-center logout action produce a
        // response; any other action is ignored.
        if (ReceiverActions.ACTION_LOGOUT.equals(action) || "com.heytap.usercenter.account_logout".equals(action)) {
            MspLog.log("AccountReceiver", "account logout success");
            Response response = new Response();
            response.setCode(0);
            response.setMessage(AccountMessages.LOGOUT_SUCCESS);
            // The data is the string "true", not a boolean.
            response.setData(String.valueOf(true));
            MspServiceManager.getInstance().sendResponse(this.request, response);
        }
    }
}
