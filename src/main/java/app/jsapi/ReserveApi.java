/*
 * Reserves an app by id through the context's reserve action, then reports the result to a
 * JavaScript function named in the request by loading a javascript: URL in the bridge view. JSON
 * params must hold "appId" for anything to happen and may also hold "pkg", a "stats" string that
 * FormEncoder parses into a map, and "callback". The callback name is kept in an instance field
 * that the asynchronous response reads when it arrives. Each script call is posted to the
 * main-thread handler.
 */
package app.jsapi;

import android.content.Context;

import androidx.annotation.Nullable;

import app.log.core.ErrorReporter;
import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import app.log.core.Logger2;
import app.os.version.FormEncoder;

import com.oplus.game.empowerment.sdk.action.ReserveAction;
import com.oplus.game.empowerment.sdk.reserve.ReserveInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveApi extends BaseJsApi {

    /**
     * Set only when a request carries "callback", so a request without it leaves the name from an
     * earlier request on this instance in place.
     */
    private String callbackName = null;

    private final String tag = "JsApiService";

    @Override
    public @Nullable
    Object handle(@Nullable Context context,@Nullable String params) {
        ReserveAction reserveAction = ActionManager.INSTANCE.getReserveAction(context);
        if (reserveAction != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(params);
                Logger2.debugTagged("Market", "params: " + params.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.has("appId")) {
                long appId = 0;
                try {
                    // A read failure is reported, and the reservation still goes ahead with appId
                    // 0.
                    appId = jsonObject.getLong("appId");
                } catch (JSONException e) {
                    ErrorReporter.INSTANCE.report(e);
                }
                String pkg = null;
                if (jsonObject.has("pkg")) {
                    try {
                        pkg = jsonObject.getString("pkg");
                    }catch (JSONException e) {
                        ErrorReporter.INSTANCE.report(e);
                    }
                }
                HashMap<String, String> stats = null;
                if (jsonObject.has("stats")) {
                    try {
                        stats = FormEncoder.INSTANCE.parseToMap(jsonObject.getString("stats"));
                    }catch (JSONException e) {
                        ErrorReporter.INSTANCE.report(e);
                    }
                }
                if (jsonObject.has("callback")) {
                    try {
                        String callback = jsonObject.getString("callback");
                        callbackName = callback;
                    }catch (JSONException e) {
                        ErrorReporter.INSTANCE.report(e);
                    }
                }
                reserveAction.reserveApp(appId, pkg, stats, new ReserveAction.ReserveCallback() {
                    @Override
                    public void onResponse(ReserveInfo response) {
                        // Without a callback name there is no function to deliver the result to,
                        // so the response is only logged.
                        if (callbackName == null) {
                            Logger2.debugTagged(tag, "callbackFuncName is null");
                            return;
                        }
                        if (response != null) {
                            Logger2.debugTagged(tag, "reserveApp -> response: " + response.toString());
                            getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    String quotedMessage = JSONObject.quote(String.valueOf(response.getMessage())).replace("%", "\\u0025");
                                    Logger2.debugTagged(tag, "javascript:" + callbackName + "({"+ "code:'" + response.getStatus() + "',message:" + quotedMessage + "})");
                                    getBridgeView().loadUrl("javascript:" + callbackName + "(" + "{"+ "code:'" + response.getStatus() + "',message:" + quotedMessage + "})");
                                }
                            });
                        } else {
                            Logger2.debugTagged(tag, "reserveApp -> response: " + "null");
                            getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null response reaches the page as code '2' with a fixed
                                    // message.
                                    getBridgeView().loadUrl("javascript:" + callbackName + "({code:'2', message:'response is null'})");
                                }
                            });
                        }
                    }
                });
            }
        }
        return null;
    }
}
