/*
 * Reads appId, pkg, stats and a callback name from JSON params and passes them to the reserve
 * action's cancelReserveApp. It then reports the asynchronous response to the page by loading, on
 * the main thread, a javascript: URL that calls the named function. Nothing happens when no
 * reserve action is available, or when the params do not parse or lack appId. The callback name is
 * kept in a field that handle writes and the response callback reads later.
 */
package app.jsapi;

import android.content.Context;

import androidx.annotation.NonNull;

import app.log.core.ErrorReporter;
import app.log.core.Logger2;
import app.os.version.JsonUtil;

import com.oplus.game.empowerment.sdk.action.ReserveAction;
import com.oplus.game.empowerment.sdk.reserve.ReserveInfo;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

public class ReserveAppApi extends BaseJsApi {
    private final String tag = "JsApiService";
    /**
     * Keeps the value from an earlier call when the params carry no callback key. While it is
     * null, responses are only logged.
     */
    private String callbackName = null;

    @Override
    @NonNull
    public Object handle(@NonNull final Context context, @NonNull String params) {
        ReserveAction reserveAction = ActionManager.INSTANCE.getReserveAction(context);
        if (reserveAction != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject != null && jsonObject.has("appId")) {
                // Stays 0 when appId is present but not readable as a long; the error is reported
                // and the call still goes ahead.
                long appId = 0;
                try {
                    appId = jsonObject.getLong("appId");
                } catch (JSONException e) {
                    ErrorReporter.INSTANCE.report(e);
                }
                // pkg and stat stay null when their keys are absent or their values unreadable.
                String pkg = null;
                if (jsonObject.has("pkg")) {
                    try {
                        pkg = jsonObject.getString("pkg");
                    } catch (JSONException e) {
                        ErrorReporter.INSTANCE.report(e);
                    }
                }
                HashMap<String, String> stat = null;
                if (jsonObject.has("stats")) {
                    try {
                        stat = JsonUtil.INSTANCE.toMap(jsonObject.getString("stats"));
                    } catch (JSONException e) {
                        ErrorReporter.INSTANCE.report(e);
                    }
                }
                if (jsonObject.has("callback")) {
                    try {
                        callbackName = jsonObject.getString("callback");
                    } catch (JSONException e) {
                        ErrorReporter.INSTANCE.report(e);
                    }
                }
                // Both outcomes reach the page through the main thread handler, so loadUrl runs
                // there whichever thread delivers the response.
                reserveAction.cancelReserveApp(appId, pkg, stat, new ReserveAction.ReserveCallback() {
                    @Override
                    public void onResponse(final ReserveInfo reserveInfo) {
                        if (callbackName == null) {
                            Logger2.debugTagged(tag, "callbackFuncName is null");
                            return;
                        }
                        if (reserveInfo != null) {
                            getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // the message is quoted as a JS string literal so it cannot break out of the call
                                    Logger2.debugTagged(tag, new StringBuilder("javascript:").append( callbackName).append( "({").append( "code:'").append( reserveInfo.getStatus()).append( "',message:").append( JSONObject.quote(String.valueOf(reserveInfo.getMessage())).replace("%", "\\u0025")).append( "})")
                                    .toString());
                                    getBridgeView().loadUrl(new StringBuilder("javascript:").append( callbackName).append( "({").append( "code:'").append( reserveInfo.getStatus()).append( "',message:").append( JSONObject.quote(String.valueOf(reserveInfo.getMessage())).replace("%", "\\u0025")).append( "})")
                                    .toString());
                                }
                            });
                        } else {
                            getMainThreadHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    // A null response is reported to the page with code '2' and a
                                    // fixed message.
                                    getBridgeView().loadUrl(new StringBuilder("javascript:").append( callbackName).append( "({code:'2', message:'response is null'})")
                                    .toString());
                                }
                            });
                        }

                    }
                });
            }
        }
        // The outcome of the reserve action reaches the page only through the callback, never
        // through this return value.
        return null;
    }
}
