/*
 * Turns the callback-based AccountSdk queries into synchronous calls that hand a plain value back
 * to the calling thread. Each public method repeats one sequence. It creates a one-slot holder and
 * a CountDownLatch of count 1, then starts the SDK request with a callback that stores the
 * response only when its code is 0 and then counts the latch down. It then blocks for at most 2000
 * ms and returns the holder's content or a default: "" for strings, null for objects, false for
 * booleans. No fields are shared, because every method builds its own holder and latch, so the
 * methods can be called in any order.
 */
package com.heytap.msp.account;

import android.text.TextUtils;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.sdk.AccountSdk;
import com.heytap.msp.sdk.base.callback.NoMainThreadCallback;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.GsonUtil;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.model.AccountEntity;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Blocking wrappers around the asynchronous AccountSdk calls; each waits at most
 * 2 seconds for the callback and falls back to a default value otherwise.
 */
public class AccountWrapperExt {
    /**
     * Blocks the calling thread for up to 2000 ms and returns the token string, or "" when the SDK
     * reports a non-zero code, does not answer in time, or the wait is interrupted.
     */
    public static String getToken() {
        // A one-element array lets the anonymous callback write the result, since it may only
        // capture effectively final locals.
        final AuthToken[] authToken = {null};
        // A count of 1 means the single countDown in the callback releases the waiting thread.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        MspLog.b("AccountWrapperExt", "AccountSdk.getToken");
        AccountSdk.getToken(new NoMainThreadCallback<BizResponse<AuthToken>>() {
            @Override
            public void callback(BizResponse<AuthToken> bizResponse) {
                MspLog.b("AccountWrapperExt", new StringBuilder("getToken(),response:").append(bizResponse.getCode()).toString());
                // Only code 0 counts as success; any other code leaves the slot null, so the
                // caller gets the fallback value.
                if (bizResponse.getCode() == 0) {
                    authToken[0] = bizResponse.getResponse();
                }
                MspLog.b("AccountWrapperExt", new StringBuilder("getToken(),countDown.countDown---").append(authToken[0] != null).toString());
                // Counted down on every response, success or not, so a failed request releases the
                // caller at once instead of costing the full 2000 ms.
                countDownLatch.countDown();
            }
        });
        MspLog.b("AccountWrapperExt", "getToken(),countDown.await");
        try {
            // await returns false after 2000 ms without a callback, and execution continues with
            // whatever the slot holds; the SDK request is not cancelled, so a later callback only
            // writes into an array that is no longer read.
            if (countDownLatch.await(2000, TimeUnit.MILLISECONDS)) {
                MspLog.b("AccountWrapperExt", "getToken(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag for code further up the stack and falls through to the
            // fallback path rather than throwing.
            Thread.currentThread().interrupt();
        }
        // Timeout, interruption and non-zero codes all end here, so callers cannot tell these
        // cases apart from the empty string.
        if (authToken[0] == null) {
            MspLog.b("AccountWrapperExt", "getToken return result:null");
            return "";
        }
        AuthToken result = authToken[0];
        // Only whether the token is empty is logged; its value is replaced by "***".
        MspLog.b("AccountWrapperExt", new StringBuilder("getToken return result:").append(TextUtils.isEmpty(result.getToken()) ? "empty" : "***").toString());
        String token = result.getToken();
        return token;
    }

    /**
     * Uses the same wait as getToken but returns the AccountEntity itself, which is null on a
     * non-zero code, a timeout or an interruption, so callers must null-check it.
     */
    public static AccountEntity getAccountEntity() {
        final AccountEntity[] accountEntity = {null};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        AccountSdk.getAccountEntity(new NoMainThreadCallback<BizResponse<AccountEntity>>() {
            @Override
            public void callback(BizResponse<AccountEntity> bizResponse) {
                if (bizResponse.getCode() == 0) {
                    accountEntity[0] = bizResponse.getResponse();
                }
                MspLog.b("AccountWrapperExt", new StringBuilder("getAccountEntity(),countDown.countDown---").append(GsonUtil.toJson(accountEntity[0])).toString());
                countDownLatch.countDown();
            }
        });
        MspLog.b("AccountWrapperExt", "getAccountEntity(),countDown.await");
        try {
            if (countDownLatch.await(2000, TimeUnit.MILLISECONDS)) {
                MspLog.b("AccountWrapperExt", "getAccountEntity(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MspLog.b("AccountWrapperExt", new StringBuilder("getAccountEntity return result:").append(GsonUtil.toJson(accountEntity[0])).toString());
        return accountEntity[0];
    }

    /**
     * Same pattern as getAccountEntity for AccountResult, with null as the fallback.
     */
    public static AccountResult getAccountResult() {
        final AccountResult[] accountResult = {null};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        AccountSdk.getAccountResult(new NoMainThreadCallback<BizResponse<AccountResult>>() {
            @Override
            public void callback(BizResponse<AccountResult> bizResponse) {
                if (bizResponse.getCode() == 0) {
                    accountResult[0] = bizResponse.getResponse();
                }
                MspLog.b("AccountWrapperExt", new StringBuilder("getAccountResult(),countDown.countDown---").append(GsonUtil.toJson(accountResult[0])).toString());
                countDownLatch.countDown();
            }
        });
        MspLog.b("AccountWrapperExt", "getAccountResult,countDown.await");
        try {
            if (countDownLatch.await(2000, TimeUnit.MILLISECONDS)) {
                MspLog.b("AccountWrapperExt", "getAccountResult(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MspLog.b("AccountWrapperExt", new StringBuilder("getAccountResult return result:").append(GsonUtil.toJson(accountResult[0])).toString());
        return accountResult[0];
    }

    /**
     * Returns true only when the SDK answers with code 0 and a true value within 2000 ms; every
     * other outcome yields false.
     */
    public static boolean isLogin() {
        final boolean[] loginResult = {false};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        MspLog.b("AccountWrapperExt", "AccountSdk.isLogin");
        AccountSdk.isLogin(new NoMainThreadCallback<BizResponse<Boolean>>() {
            @Override
            public void callback(BizResponse<Boolean> bizResponse) {
                if (bizResponse.getCode() == 0) {
                    // booleanValue() unboxes the Boolean payload, so a successful response needs a
                    // non-null value here.
                    loginResult[0] = bizResponse.getResponse().booleanValue();
                }
                MspLog.b("AccountWrapperExt", new StringBuilder("isLogin(),countDown.countDown---").append(loginResult[0]).toString());
                countDownLatch.countDown();
            }
        });
        MspLog.b("AccountWrapperExt", "isLogin(),countDown.await");
        try {
            if (countDownLatch.await(2000, TimeUnit.MILLISECONDS)) {
                MspLog.b("AccountWrapperExt", "isLogin(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MspLog.b("AccountWrapperExt", new StringBuilder("isLogin return result:").append(loginResult[0]).toString());
        return loginResult[0];
    }

    /**
     * Returns the account's user name, or "" when no UserName arrived in time or its name is null
     * or empty.
     */
    public static String getUserName() {
        final UserName[] userName = {null};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        AccountSdk.getUserName(new NoMainThreadCallback<BizResponse<UserName>>() {
            @Override
            public void callback(BizResponse<UserName> bizResponse) {
                if (bizResponse.getCode() == 0) {
                    userName[0] = bizResponse.getResponse();
                }
                MspLog.b("AccountWrapperExt", new StringBuilder("getUserName(),countDown.countDown---").append(GsonUtil.toJson(userName[0])).toString());
                countDownLatch.countDown();
            }
        });
        MspLog.b("AccountWrapperExt", "getUserName(),countDown.await");
        try {
            if (countDownLatch.await(2000, TimeUnit.MILLISECONDS)) {
                MspLog.b("AccountWrapperExt", "getUserName(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MspLog.b("AccountWrapperExt", new StringBuilder("getUserName return result:").append(GsonUtil.toJson(userName[0])).toString());
        // TextUtils.isEmpty treats null and "" alike, so a successful response with a blank name
        // gives the same result as a failure.
        if (userName[0] == null || TextUtils.isEmpty(userName[0].getUserName())) {
            String empty = "";
            return empty;
        }
        MspLog.b("AccountWrapperExt", new StringBuilder("getUserName return result:").append(userName[0].getUserName()).toString());
        String name = userName[0].getUserName();
        return name;
    }

    /**
     * Fetches the account's country string with the same 2000 ms wait; an absent response or a
     * blank country gives "".
     */
    public static String reqAccountCountry() {
        final AccountCountry[] accountCountry = {null};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        AccountSdk.reqAccountCountry(new NoMainThreadCallback<BizResponse<AccountCountry>>() {
            @Override
            public void callback(BizResponse<AccountCountry> bizResponse) {
                if (bizResponse.getCode() == 0) {
                    accountCountry[0] = bizResponse.getResponse();
                }
                MspLog.b("AccountWrapperExt", new StringBuilder("reqAccountCountry(),countDown.countDown---").append(GsonUtil.toJson(accountCountry[0])).toString());
                countDownLatch.countDown();
            }
        });
        MspLog.b("AccountWrapperExt", "reqAccountCountry(),countDown.await");
        try {
            if (countDownLatch.await(2000, TimeUnit.MILLISECONDS)) {
                MspLog.b("AccountWrapperExt", "reqAccountCountry(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MspLog.b("AccountWrapperExt", new StringBuilder("reqAccountCountry return result:").append(GsonUtil.toJson(accountCountry[0])).toString());
        if (accountCountry[0] == null || TextUtils.isEmpty(accountCountry[0].getAccountCountry())) {
            String empty = "";
            MspLog.b("AccountWrapperExt", new StringBuilder("reqAccountCountry return result:").append("").toString());
            return empty;
        }
        AccountCountry country = accountCountry[0];
        MspLog.b("AccountWrapperExt", new StringBuilder("reqAccountCountry return result:").append(country.getAccountCountry()).toString());
        String countryCode = country.getAccountCountry();
        return countryCode;
    }

    /**
     * Returns true only for a code-0 answer of true within 2000 ms; a negative answer, an error
     * code, a timeout and an interruption all give false.
     */
    public static boolean isSupportAccountCountry() {
        final boolean[] supported = {false};
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        MspLog.b("AccountWrapperExt", "AccountSdk.isSupportAccountCountry");
        AccountSdk.isSupportAccountCountry(new NoMainThreadCallback<BizResponse<Boolean>>() {
            @Override
            public void callback(BizResponse<Boolean> bizResponse) {
                if (bizResponse.getCode() == 0) {
                    supported[0] = bizResponse.getResponse().booleanValue();
                }
                MspLog.b("AccountWrapperExt", new StringBuilder("isSupportAccountCountry(),countDown.countDown---").append(supported[0]).toString());
                countDownLatch.countDown();
            }
        });
        MspLog.b("AccountWrapperExt", "isSupportAccountCountry(),countDown.await");
        try {
            if (countDownLatch.await(2000, TimeUnit.MILLISECONDS)) {
                MspLog.b("AccountWrapperExt", "isSupportAccountCountry(),countDown.await to 0");
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        MspLog.b("AccountWrapperExt", new StringBuilder("isSupportAccountCountry return result:").append(supported[0]).toString());
        return supported[0];
    }
}
