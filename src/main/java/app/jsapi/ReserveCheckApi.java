/*
 * Answers synchronously whether the app whose id is in the "appId" field of the JSON params is
 * reserved, using the host's reserve action.
 */
package app.jsapi;

import android.content.Context;

import app.log.core.ErrorReporter;
import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.sdk.action.ReserveAction;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class ReserveCheckApi extends BaseJsApi {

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
            // Bad JSON, a missing "appId" key or a missing reserve action all give false.
            if (jsonObject != null && jsonObject.has("appId")) {
                // If getLong fails, the error is reported and the query still runs with appId 0.
                long appId = 0;
                try {
                    appId = jsonObject.getLong("appId");
                } catch (JSONException exception) {
                    ErrorReporter.INSTANCE.report(exception);
                }

                return reserveAction.isAppReserved(appId);
            }
        }

        return false;
    }
}
