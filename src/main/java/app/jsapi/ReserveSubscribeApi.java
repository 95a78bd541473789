/*
 * Starts an asynchronous reservation check for the "appId" in the JSON params. The result is
 * reported later by calling a JavaScript function, named by the "callback" field, inside the
 * bridge view. handle itself always returns null; the answer arrives only when the reserve action
 * calls back. That callback posts to the main thread handler and loads a javascript: URL whose
 * string arguments are escaped by jsString.
 */
package app.jsapi;

import android.content.Context;

import app.log.core.ErrorReporter;
import app.log.core.Logger2;
import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.sdk.action.ReserveAction;
import com.oplus.game.empowerment.sdk.reserve.ReserveInfo;

import androidx.annotation.NonNull;

import app.common.TextBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于前端检测app预约状态的设计
 */
public class ReserveSubscribeApi extends BaseJsApi {
    private final String TAG = "JsApiService";
    /**
     * This field is shared between handle and any pending callbacks, and each callback reads it
     * when it fires. A later handle call that sets another name therefore changes where an earlier
     * result is delivered.
     */
    private String callbackName = null;

    @NonNull
    @Override
    public Object handle(@NonNull Context context, @NonNull String params) {
        ReserveAction reserveAction = ActionManager.INSTANCE.getReserveAction(context);
        if (reserveAction != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (jsonObject == null) {
                // Unparsable params end the call, and no callback is ever sent.
                return null;
            }
            // A missing or unreadable "appId" leaves this at 0, and 0 is still queried.
            long appId = 0;
            if (jsonObject.has("appId")) {
                try {
                    appId = jsonObject.getLong("appId");
                } catch (JSONException exception) {
                    ErrorReporter.INSTANCE.report(exception);
                }
            }

            if (jsonObject.has("callback")) {
                try {
                    callbackName = jsonObject.getString("callback");
                } catch (JSONException exception) {
                    ErrorReporter.INSTANCE.report(exception);
                }
            }

            reserveAction.isAppReservedAsync(appId, new ReserveAction.ReserveCallback() {
                @Override
                public void onResponse(ReserveInfo response) {
                    // Without a callback name there is no function to call, so the response is
                    // dropped after a log line.
                    if(callbackName == null) {
                        Logger2.debugTagged(TAG, "callbackFuncName is null");
                        return;
                    }
                    if(response != null) {
                        Logger2.debugTagged(TAG, TextBuilder.create("isAppReservedAsync -> response: ").append(response.toString()).toString());
                        getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // For status 1 and message ok, this yields javascript:cb({code:0,
                                // status:'1',message:'ok'}). The log line and the loaded URL are
                                // built the same way.
                                Logger2.debugTagged(TAG, TextBuilder.create("javascript:").append(callbackName).append("({").append("code:0, status:").append(jsString(response.getStatus())).append(",").append("message:").append(jsString(response.getMessage())).append("})").toString());
                                getBridgeView().loadUrl(TextBuilder.create("javascript:").append(callbackName).append("({").append("code:0, status:").append(jsString(response.getStatus())).append(",").append("message:").append(jsString(response.getMessage())).append("})").toString());
                            }
                        });
                    } else {
                        Logger2.debugTagged(TAG, "isAppReservedAsync -> response: null");
                        getMainThreadHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                // A null response is reported with code '2' as a string, while
                                // success uses the number 0.
                                getBridgeView().loadUrl(TextBuilder.create("javascript:").append(callbackName).append("({code:'2', message:'reservation not supported'})").toString());
                            }
                        });
                    }
                }
            });
        }

        return null;
    }

    private static String jsString(Object value) {
        String quoted = JSONObject.quote(String.valueOf(value));
        return "'" + quoted.substring(1, quoted.length() - 1).replace("'", "\\'").replace("%", "\\u0025") + "'";
    }
}
