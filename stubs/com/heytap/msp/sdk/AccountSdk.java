package com.heytap.msp.sdk;

import android.content.Context;
import android.os.Bundle;

import com.heytap.msp.account.AccountWrapperExt;
import com.heytap.msp.account.bean.AccountCountry;
import com.heytap.msp.account.bean.AccountResponse;
import com.heytap.msp.account.bean.AuthToken;
import com.heytap.msp.account.bean.UserName;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.host.MspPlatformProvider;
import com.heytap.msp.sdk.base.callback.NoMainThreadCallback;
import com.heytap.usercenter.accountsdk.AccountResult;
import com.heytap.usercenter.accountsdk.model.AccountEntity;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the service platform client SDK's account facade. Each call asks the platform app
 * (MspPlatformProvider) on a worker thread and answers there; code 0 is success, 20504 means the
 * platform app is not installed, 30001 that no user is signed in. The blocking forms are the
 * project's AccountWrapperExt wrappers.
 */
public final class AccountSdk {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_APP_NOT_INSTALLED = 20504;
    public static final int CODE_NOT_LOGIN = 30001;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "msp-account");
        t.setDaemon(true);
        return t;
    });
    private static volatile Context context;

    private AccountSdk() {
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context getContext() {
        return context;
    }

    public interface Mapper<T> {
        T map(Bundle platformAnswer);
    }

    /** Calls the platform method on the worker thread; the answer is mapped only when signed in. */
    public static <T> void ask(String method, Mapper<T> mapper, boolean needLogin, NoMainThreadCallback<BizResponse<T>> callback) {
        EXECUTOR.execute(() -> {
            Context ctx = context;
            Bundle answer = ctx == null ? null : MspPlatformProvider.call(ctx, method, null);
            BizResponse<T> response;
            if (answer == null) {
                response = new BizResponse<>(CODE_APP_NOT_INSTALLED, "service platform app not installed", null);
            } else if (needLogin && !answer.getBoolean(MspPlatformProvider.KEY_LOGIN)) {
                response = new BizResponse<>(CODE_NOT_LOGIN, "not signed in", null);
            } else {
                response = new BizResponse<>(CODE_SUCCESS, "success", mapper.map(answer));
            }
            if (callback != null) {
                callback.callback(response);
            }
        });
    }

    public static void getToken(NoMainThreadCallback<BizResponse<AuthToken>> callback) {
        ask(MspPlatformProvider.METHOD_GET_TOKEN, b -> new AuthToken(b.getString(MspPlatformProvider.KEY_TOKEN)), true, callback);
    }

    public static void getAccountEntity(NoMainThreadCallback<BizResponse<AccountEntity>> callback) {
        ask(MspPlatformProvider.METHOD_GET_TOKEN, b -> new AccountEntity(b.getString(MspPlatformProvider.KEY_USER_NAME),
                b.getString(MspPlatformProvider.KEY_TOKEN)), true, callback);
    }

    public static void getAccountResult(NoMainThreadCallback<BizResponse<AccountResult>> callback) {
        ask(MspPlatformProvider.METHOD_IS_LOGIN, b -> new AccountResult(b.getString(MspPlatformProvider.KEY_USER_NAME),
                b.getBoolean(MspPlatformProvider.KEY_LOGIN)), false, callback);
    }

    public static void isLogin(NoMainThreadCallback<BizResponse<Boolean>> callback) {
        ask(MspPlatformProvider.METHOD_IS_LOGIN, b -> b.getBoolean(MspPlatformProvider.KEY_LOGIN), false, callback);
    }

    public static void getUserName(NoMainThreadCallback<BizResponse<UserName>> callback) {
        ask(MspPlatformProvider.METHOD_GET_TOKEN, b -> new UserName(b.getString(MspPlatformProvider.KEY_USER_NAME)), true, callback);
    }

    public static void reqAccountCountry(NoMainThreadCallback<BizResponse<AccountCountry>> callback) {
        ask(MspPlatformProvider.METHOD_COUNTRY, b -> new AccountCountry(b.getString(MspPlatformProvider.KEY_COUNTRY)), true, callback);
    }

    public static void isSupportAccountCountry(NoMainThreadCallback<BizResponse<Boolean>> callback) {
        ask(MspPlatformProvider.METHOD_COUNTRY, b -> true, false, callback);
    }

    /** Asks the platform to sign its user in; answers the user name and token. */
    public static void login(NoMainThreadCallback<BizResponse<AccountResponse>> callback) {
        ask(MspPlatformProvider.METHOD_LOGIN, b -> new AccountResponse(b.getString(MspPlatformProvider.KEY_USER_NAME),
                b.getString(MspPlatformProvider.KEY_TOKEN)), true, callback);
    }

    public static String getToken() {
        return AccountWrapperExt.getToken2();
    }

    public static boolean isLogin() {
        return AccountWrapperExt.isLogin2();
    }

    public static String getUserName() {
        return AccountWrapperExt.getUserName2();
    }
}
