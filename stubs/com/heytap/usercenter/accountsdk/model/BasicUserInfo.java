package com.heytap.usercenter.accountsdk.model;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the account app's basic user info. */
public class BasicUserInfo {
    public String userName;
    public String country;

    public String toJson() {
        try {
            return new JSONObject().put("userName", userName).put("country", country).toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
