/*
 * Wraps the MSP AccountSdk in a singleton that handles login, token lookup, login state, username
 * and account country. Every public method first passes the context to MspSdkHelper.initCheck. All
 * callback methods except getUserCountry then call checkContext and stop if it returns true. Async
 * replies are unwrapped one layer at a time: BizResponse, then the inner response, then the field.
 * A missing layer is reported as a GameException with code "50000" and a message naming that
 * layer. Both login paths and the re-sign-in path send their AccountResponse to handleUcResp,
 * which builds the UserEntity.
 */
package com.oplus.game.empowerment.account;

import android.content.Context;
import android.text.TextUtils;

import game.empowerment.msp.core.MspSdkHelper;
import empowerment.base.callback.ResultCallback;
import app.log.core.Logger2;

import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountResponse;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.AccountSdk;
import com.heytap.msp.sdk.agent.AccountSdkAgent;
import com.nearme.aidl.UserEntity;
import com.oplus.game.empowerment.base.GameException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 *@名称: MspAccountBridge
 *@包名: com.oplus.game.empowerment.account
 *@描述:  msp 账号服务
 */
public final class MspAccountBridge {

    @NotNull
    public static final String TAG = "MspAccountBridge";

    /**
     * The single shared instance, since the constructor is private. The SDK callbacks reach
     * handleUcResp through it.
     */
    @NotNull
    public static final MspAccountBridge INSTANCE = new MspAccountBridge();

    private MspAccountBridge() {
    }

    /**
     * Turns an AccountResponse into a UserEntity that carries the username and token. Failures are
     * checked in order: a null BizResponse, then a null inner response, then an empty token.
     * onSuccess runs only when all three checks pass. A null callback drops every outcome, and
     * only the entry log line is left.
     */
    private final void handleUcResp(BizResponse<AccountResponse> bizResponse, ResultCallback<UserEntity, GameException> resultCallback) {
        Logger2.info(TAG, "handleUcResp()");
        if (bizResponse == null) {
            if (resultCallback != null) {
                resultCallback.onFailed(new GameException("50000", "BizResponseErr"));
                return;
            }
            return;
        }
        AccountResponse response2 = bizResponse.getResponse();
        if (response2 == null) {
            if (resultCallback != null) {
                // Passes the SDK's own message on, so the caller sees why the inner response was
                // missing.
                resultCallback.onFailed(new GameException("50000", bizResponse.getMessage()));
                return;
            }
            return;
        }
        String token = response2.getToken();
        // TextUtils.isEmpty treats null and "" alike, so a response that has a username but no
        // token still fails.
        if (TextUtils.isEmpty(token)) {
            if (resultCallback != null) {
                resultCallback.onFailed(new GameException("50000", "token is empty"));
                return;
            }
            return;
        }
        UserEntity userEntity = new UserEntity();
        userEntity.setUsername(response2.getUsername());
        userEntity.setAuthToken(response2.getToken());
        if (resultCallback != null) {
            resultCallback.onSuccess(userEntity);
        }
    }

    /**
     * Starts the SDK's own login flow and returns right away. The result arrives later in the
     * lambda and goes through handleUcResp.
     */
    public final void doLogin(@Nullable Context context, @Nullable ResultCallback<UserEntity, GameException> resultCallback) {
        Logger2.debug(TAG, "doLogin");
        MspSdkHelper.INSTANCE.initCheck(context);
        if (MspSdkHelper.INSTANCE.checkContext(context, resultCallback)) {
            return;
        }
        Logger2.info(TAG, "doLogin()");
        AccountSdk.login(response -> {
            Logger2.info(TAG,"doLogin(),res");
            INSTANCE.handleUcResp(response, resultCallback);
        });
    }

    /**
     * Returns the token the SDK currently holds, with no checkContext step and no callback. The
     * result may be null.
     */
    @Nullable
    public final String getToken(@Nullable Context context){
        Logger2.debug(TAG, "getToken");
        MspSdkHelper.INSTANCE.initCheck(context);
        return AccountSdk.getToken();
    }

    /**
     * Fetches the token asynchronously. A null BizResponse gives "BizResponseErr" and a null
     * AuthToken gives "res is null". Any other token, even an empty one, goes to onSuccess,
     * because this path has no empty check like handleUcResp.
     */
    public final void getToken(@NotNull Context context, @Nullable ResultCallback<String, GameException> resultCallback) {
        Logger2.debug(TAG, "isLogin");
        MspSdkHelper.INSTANCE.initCheck(context);
        if (MspSdkHelper.INSTANCE.checkContext(context, resultCallback)) {
            return;
        }
        Logger2.info(TAG, "isLogin()");
        AccountSdk.getToken(bizResponse -> {
            if (bizResponse == null) {
                if (resultCallback != null) {
                    resultCallback.onFailed(new GameException("50000","BizResponseErr"));
                }
                return;
            }
            AuthToken res2 = bizResponse.getResponse();
            if (res2 == null) {
                if (resultCallback != null) {
                    resultCallback.onFailed(new GameException("50000","res is null"));
                }
                return;
            }
            Logger2.info(TAG, "isLogin():" + res2);
            if (resultCallback != null) {
                resultCallback.onSuccess(res2.getToken());
            }
        });

    }

    /**
     * Makes two chained SDK calls. First it asks whether account country is supported, and only on
     * true does it request the country. Each failure message names its step, for example
     * "isSupportAccountCountry res is null" versus "accountCountry res is null", so the caller can
     * tell which call failed. There is no checkContext step here.
     */
    public final void getUserCountry(@NotNull Context context, @Nullable ResultCallback<String, GameException> resultCallback) {
        Logger2.debug(TAG, "getUserCountry");
        ResultCallback<String, GameException> callback = resultCallback;
        MspSdkHelper.INSTANCE.initCheck(context);
        AccountSdk.isSupportAccountCountry(response -> {
            if (response == null) {
                if (callback != null) {
                    callback.onFailed(new GameException("50000","isSupportAccountCountry BizResponseErr"));
                }
                return;
            }
            Boolean res2 = response.getResponse();
            if (res2 == null) {
                if (callback != null) {
                    callback.onFailed(new GameException("50000","isSupportAccountCountry res is null"));
                }
                return;
            }
            // A Boolean of false fails with "not support accountCountry". A null callback receives
            // nothing in that case.
            if (res2.booleanValue()) {
                // country is only requested when the account service supports it
                AccountSdk.reqAccountCountry(bizResponse -> {
                    if (bizResponse == null) {
                        if (callback != null) {
                            callback.onFailed(new GameException("50000","accountCountry BizResponseErr"));
                        }
                        return;
                    }
                    AccountCountry country = bizResponse.getResponse();
                    if (country == null) {
                        if (callback != null) {
                            callback.onFailed(new GameException("50000","accountCountry res is null"));
                        }
                        return;
                    }
                    if (callback != null) {
                        // The country string goes to onSuccess without any emptiness check.
                        String accountCountry = country.getAccountCountry();
                        callback.onSuccess(accountCountry);
                    }
                });
            } else if (callback != null) {
                callback.onFailed(new GameException("50000","not support accountCountry"));
            }
        });
    }

    /**
     * Returns the SDK's current username synchronously. The result may be null.
     */
    @Nullable
    public final String getUserName(@NotNull Context context) {
        Logger2.debug(TAG, "getUserName");
        MspSdkHelper.INSTANCE.initCheck(context);
        return AccountSdk.getUserName();
    }

    /**
     * Reports login state asynchronously. The unwrapped Boolean, true or false, goes to onSuccess.
     * Only a null BizResponse or a null Boolean counts as failure.
     */
    public final void isLogin(@NotNull Context context, @Nullable ResultCallback<Boolean, GameException> resultCallback) {
        Logger2.debug(TAG, "isLogin");
        MspSdkHelper.INSTANCE.initCheck(context);
        if (MspSdkHelper.INSTANCE.checkContext(context, resultCallback)) {
            return;
        }
        Logger2.info(TAG, "isLogin()");
        AccountSdk.isLogin(bizResponse -> {
            if (bizResponse == null) {
                if (resultCallback != null) {
                    resultCallback.onFailed(new GameException("50000", "BizResponseErr"));
                }
                return;
            }
            Boolean res = bizResponse.getResponse();
            if (res == null) {
                if (resultCallback != null) {
                    resultCallback.onFailed(new GameException("50000", "res is null"));
                }
                return;
            }
            Logger2.info(TAG, "isLogin():" + res);
            if (resultCallback != null) {
                resultCallback.onSuccess(res);
            }
        });
    }

    /**
     * Because of the short-circuit on ||, AccountSdk.getToken is only called when
     * AccountSdk.isLogin() returns false. If isLogin() is false and the token is "abc", the result
     * is true. If the token is null or "", the result is false.
     */
    public final boolean isLogin(@Nullable Context context){
        boolean isLoginRet;
        Logger2.debug(TAG, "isLogin");
        MspSdkHelper.INSTANCE.initCheck(context);
        // a cached token also counts as logged in
        isLoginRet = AccountSdk.isLogin() || !TextUtils.isEmpty(AccountSdk.getToken());
        return isLoginRet;
    }

    /**
     * Requests the token through an AccountSdkAgent under the action name "reqToken". This does
     * not use AccountSdk.login. The reply is parsed as AccountResponse and handled by
     * handleUcResp, the same as in doLogin.
     */
    public final void login(@NotNull Context context, @Nullable ResultCallback<UserEntity, GameException> resultCallback) {
        String str = TAG;
        Logger2.debug(str, "login");
        MspSdkHelper.INSTANCE.initCheck(context);
        if (MspSdkHelper.INSTANCE.checkContext(context, resultCallback)) {
            return;
        }
        // A new agent is built for each call and bound to the caller's context before execute
        // runs.
        AccountSdkAgent accountSdkAgent = new AccountSdkAgent();
        accountSdkAgent.setContext(context);
        accountSdkAgent.execute("reqToken", Response.class, bizResponse -> INSTANCE.handleUcResp(bizResponse, resultCallback), AccountResponse.class);
    }

    /**
     * Follows the same agent path as login, differing only in the action name "reqReSignIn". A
     * fresh sign-in token therefore reaches the caller as a UserEntity, with the same failure
     * rules.
     */
    public final void refreshTokenFromUcServer(@NotNull Context context, @Nullable ResultCallback<UserEntity, GameException> resultCallback) {
        String str = TAG;
        Logger2.debug(str, "refreshTokenFromUcServer");
        MspSdkHelper.INSTANCE.initCheck(context);
        if (MspSdkHelper.INSTANCE.checkContext(context, resultCallback)) {
            return;
        }
        Logger2.info(str, "refreshTokenFromUcServer()");
        AccountSdkAgent accountSdkAgent = new AccountSdkAgent();
        accountSdkAgent.setContext(context);
        accountSdkAgent.execute("reqReSignIn", Response.class, bizResponse -> INSTANCE.handleUcResp(bizResponse, resultCallback), AccountResponse.class);
    }
}
