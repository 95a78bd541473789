/*
 * Stand-in for the service platform client SDK's account facade. Each call goes as a request to
 * the project's business agent (BizAgentImpl), which reaches the platform app or, where it is not
 * installed, runs the install flow; the answer comes back on a worker thread. Code 0 is success,
 * 20504 means the platform app is not there, 30001 that no user is signed in. The blocking forms
 * are the project's AccountWrapperExt wrappers.
 */
package com.heytap.msp.sdk;

import android.content.Context;

import com.heytap.msp.account.AccountWrapperExt;
import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountResponse;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.bean.BaseRequest;
import com.heytap.msp.bean.BizRequest;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.host.MspPlatformProvider;
import com.heytap.msp.sdk.base.MspServiceManager;
import com.heytap.msp.sdk.base.callback.NoMainThreadCallback;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.model.AccountEntity;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountSdk {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_APP_NOT_INSTALLED = 20504;
    public static final int CODE_NOT_LOGIN = 30001;

    private static final String SDK_VERSION = "1.0.0";
    private static final String BIZ_NO = "account";
    private static volatile Context context;

    private AccountSdk() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        MspServiceManager.getInstance().init(context);
    }

    public static Context getContext() {
        return context;
    }

    public interface Mapper<T> {
        T map(JSONObject platformAnswer);
    }

    /** A request for one account method, in the platform's request format. */
    public static Request newRequest(String method) {
        BaseRequest base = new BaseRequest();
        base.setTraceId(UUID.randomUUID().toString());
        base.setBaseSdkVersion(SDK_VERSION);
        base.setSdkVersion(SDK_VERSION);
        base.setBizNo(BIZ_NO);
        BizRequest biz = new BizRequest();
        biz.setMethodName(method);
        biz.setSilentMode(true);
        biz.setAppMinVersion(SDK_VERSION);
        biz.setModuleMinVersion(SDK_VERSION);
        return new Request(UUID.randomUUID().toString(), base, biz);
    }

    /**
     * Sends the method to the platform app through the business agent and maps its answer (only
     * when a user is signed in, where needLogin) for the callback, called on a worker thread.
     */
    public static <T> void ask(String method, Mapper<T> mapper, boolean needLogin, NoMainThreadCallback<BizResponse<T>> callback) {
        if (context == null) {
            if (callback != null) {
                callback.callback(new BizResponse<>(CODE_APP_NOT_INSTALLED, "client SDK not started", null));
            }
            return;
        }
        MspServiceManager manager = MspServiceManager.getInstance();
        Request request = newRequest(method);
        manager.waitFor(request, response -> {
            BizResponse<T> biz;
            if (response == null) {
                biz = new BizResponse<>(CODE_APP_NOT_INSTALLED, "no answer", null);
            } else if (response.getCode() != CODE_SUCCESS) {
                biz = new BizResponse<>(response.getCode(), response.getMessage(), null);
            } else {
                JSONObject answer;
                try {
                    answer = new JSONObject(response.getData());
                } catch (JSONException | NullPointerException e) {
                    answer = new JSONObject();
                }
                biz = needLogin && !answer.optBoolean(MspPlatformProvider.KEY_LOGIN)
                        ? new BizResponse<>(CODE_NOT_LOGIN, "not signed in", null)
                        : new BizResponse<>(CODE_SUCCESS, "success", mapper.map(answer));
            }
            manager.reportKeyPath(3, request, biz);
            if (callback != null) {
                callback.callback(biz);
            }
        });
        manager.reportKeyPath(1, request, method);
        manager.getBizAgent().execute(request, Response.class);
    }

    public static void getToken(NoMainThreadCallback<BizResponse<AuthToken>> callback) {
        ask(MspPlatformProvider.METHOD_GET_TOKEN, b -> new AuthToken(b.optString(MspPlatformProvider.KEY_TOKEN)), true, callback);
    }

    public static void getAccountEntity(NoMainThreadCallback<BizResponse<AccountEntity>> callback) {
        ask(MspPlatformProvider.METHOD_GET_TOKEN, b -> new AccountEntity(b.optString(MspPlatformProvider.KEY_USER_NAME),
                b.optString(MspPlatformProvider.KEY_TOKEN)), true, callback);
    }

    public static void getAccountResult(NoMainThreadCallback<BizResponse<AccountResult>> callback) {
        ask(MspPlatformProvider.METHOD_IS_LOGIN, b -> new AccountResult(b.optString(MspPlatformProvider.KEY_USER_NAME),
                b.optBoolean(MspPlatformProvider.KEY_LOGIN)), false, callback);
    }

    public static void isLogin(NoMainThreadCallback<BizResponse<Boolean>> callback) {
        ask(MspPlatformProvider.METHOD_IS_LOGIN, b -> b.optBoolean(MspPlatformProvider.KEY_LOGIN), false, callback);
    }

    public static void getUserName(NoMainThreadCallback<BizResponse<UserName>> callback) {
        ask(MspPlatformProvider.METHOD_GET_TOKEN, b -> new UserName(b.optString(MspPlatformProvider.KEY_USER_NAME)), true, callback);
    }

    public static void reqAccountCountry(NoMainThreadCallback<BizResponse<AccountCountry>> callback) {
        ask(MspPlatformProvider.METHOD_COUNTRY, b -> new AccountCountry(b.optString(MspPlatformProvider.KEY_COUNTRY)), true, callback);
    }

    public static void isSupportAccountCountry(NoMainThreadCallback<BizResponse<Boolean>> callback) {
        ask(MspPlatformProvider.METHOD_COUNTRY, b -> true, false, callback);
    }

    /** Asks the platform to sign its user in; answers the user name and token. */
    public static void login(NoMainThreadCallback<BizResponse<AccountResponse>> callback) {
        ask(MspPlatformProvider.METHOD_LOGIN, b -> new AccountResponse(b.optString(MspPlatformProvider.KEY_USER_NAME),
                b.optString(MspPlatformProvider.KEY_TOKEN)), true, callback);
    }

    public static String getToken() {
        return AccountWrapperExt.getToken();
    }

    public static boolean isLogin() {
        return AccountWrapperExt.isLogin();
    }

    public static String getUserName() {
        return AccountWrapperExt.getUserName();
    }
}
