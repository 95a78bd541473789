package com.heytap.msp.host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import java.util.UUID;

/**
 * Stand-in for the service platform app together with the account app it asks: one account,
 * signed out until a login call signs it in. Registered in the (Robolectric) host under
 * {@link #AUTHORITY}; with no provider there, the platform counts as not installed.
 */
public class MspPlatformProvider extends ContentProvider {
    public static final String AUTHORITY = "com.heytap.msp.v2.dectect.provider";
    public static final Uri URI = Uri.parse("content://" + AUTHORITY);
    public static final String ACTION_LOGOUT = "com.heytap.usercenter.account_logout";

    public static final String METHOD_IS_LOGIN = "isLogin";
    public static final String METHOD_GET_TOKEN = "getToken";
    public static final String METHOD_LOGIN = "login";
    public static final String METHOD_RE_SIGN_IN = "reqReSignIn";
    public static final String METHOD_LOGOUT = "logout";
    public static final String METHOD_COUNTRY = "getCountry";

    public static final String KEY_LOGIN = "login";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_USER_NAME = "userName";
    public static final String KEY_COUNTRY = "country";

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
    public synchronized Bundle call(String method, String arg, Bundle extras) {
        Bundle out = new Bundle();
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
        boolean login = token != null;
        out.putBoolean(KEY_LOGIN, login);
        if (login) {
            out.putString(KEY_TOKEN, token);
            out.putString(KEY_USER_NAME, accountName);
            out.putString(KEY_COUNTRY, country);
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

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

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
