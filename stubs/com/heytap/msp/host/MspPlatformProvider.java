/*
 * Stand-in for the service platform app together with the account app it asks: one account,
 * signed out until a login call signs it in. Registered in the (Robolectric) host under
 * AUTHORITY; with no provider there, the platform counts as not installed. Requests reach
 * it through its business binder (handed out by "getBinder") or as JSON ("execute").
 */
package com.heytap.msp.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import com.heytap.msp.IBizBinder;
import com.heytap.msp.IBizBinderCallback;
import com.heytap.msp.IMspCoreBinder;
import com.heytap.msp.IpcRequest;
import com.heytap.msp.IpcResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.common.util.JsonUtil;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MspPlatformProvider extends ContentProvider {
    public static final String PACKAGE = "com.heytap.msp.app";
    public static final String AUTHORITY = "com.heytap.msp.v2.dectect.provider";
    public static final Uri URI = Uri.parse("content://" + AUTHORITY);
    public static final String ACTION_LOGOUT = "com.heytap.usercenter.account_logout";

    public static final String METHOD_IS_LOGIN = "isLogin";
    public static final String METHOD_GET_TOKEN = "getToken";
    public static final String METHOD_LOGIN = "login";
    public static final String METHOD_RE_SIGN_IN = "reqReSignIn";
    public static final String METHOD_LOGOUT = "logout";
    public static final String METHOD_COUNTRY = "getCountry";
    public static final String METHOD_GET_BINDER = "getBinder";
    public static final String METHOD_EXECUTE = "execute";

    public static final String KEY_LOGIN = "login";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_BINDER = "msp-biz";
    public static final String KEY_CODE = "code";
    public static final String KEY_DATA = "data";

    private final String accountName;
    private final String country;
    private String token;

    public MspPlatformProvider() {
        this("player", "CN");
    }

    public MspPlatformProvider(String accountName, String country) {
        this.accountName = accountName;
        this.country = country;
    }

    /** Calls the platform app; null where it is not installed. */
    public static Bundle call(Context context, String method, String arg) {
        try {
            return context.getContentResolver().call(URI, method, arg, null);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
        if (METHOD_GET_BINDER.equals(method)) {
            out.putBinder(KEY_BINDER, binder);
            return out;
        }
        if (METHOD_EXECUTE.equals(method)) {
            Request request = JsonUtil.fromJson(arg, Request.class);
            out.putInt(KEY_CODE, 0);
            out.putString(KEY_DATA, execute(request));
            return out;
        }
        JSONObject answer = answer(method);
        out.putBoolean(KEY_LOGIN, answer.optBoolean(KEY_LOGIN));
        if (answer.has(KEY_TOKEN)) {
            out.putString(KEY_TOKEN, answer.optString(KEY_TOKEN));
            out.putString(KEY_USER_NAME, answer.optString(KEY_USER_NAME));
            out.putString(KEY_COUNTRY, answer.optString(KEY_COUNTRY));
        }
        return out;
    }

    /** The platform's answer to a request, as the JSON of its Response (data: the account state). */
    private String execute(Request request) {
        Response response = new Response();
        if (request == null || request.getBizRequest() == null) {
            response.setCode(20002);
            response.setMessage("bad request");
        } else {
            response.setCode(0);
            response.setMessage("success");
            response.setData(answer(request.getBizRequest().getMethodName()).toString());
        }
        return JsonUtil.toJson(response);
    }

    private final IBizBinder.Stub binder = new IBizBinder.Stub() {
        @Override
        public void execute(IpcRequest request, IBizBinderCallback callback) {
            Request parsed = JsonUtil.fromJson(request.getData(), Request.class);
            callback.call(new IpcResponse(0, MspPlatformProvider.this.execute(parsed)));
        }
    };

    /** Runs one account method and answers the account state after it. */
    private synchronized JSONObject answer(String method) {
        switch (method) {
            case METHOD_LOGIN:
            case "reqToken":
                if (token == null) {
                    token = newToken();
                }
                break;
            case METHOD_RE_SIGN_IN:
                if (token != null) {
                    token = newToken();
                }
                break;
            case METHOD_LOGOUT:
                if (token != null) {
                    token = null;
                    getContext().sendBroadcast(new Intent(ACTION_LOGOUT));
                }
                break;
            default:
                break;
        }
        JSONObject out = new JSONObject();
        try {
            out.put(KEY_LOGIN, token != null);
            if (token != null) {
                out.put(KEY_TOKEN, token);
                out.put(KEY_USER_NAME, accountName);
                out.put(KEY_COUNTRY, country);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    private static String newToken() {
        return "TOKEN_" + UUID.randomUUID().toString().replace("-", "");
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** The platform's core binder, for clients that keep themselves associated with it. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        Bundle extras = new Bundle();
        extras.putBinder("msp-core", coreBinder);
        cursor.setExtras(extras);
        return cursor;
    }

    private final IMspCoreBinder.Stub coreBinder = new IMspCoreBinder.Stub();

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
