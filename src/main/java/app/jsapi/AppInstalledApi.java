/*
 * Asks the host's download action whether the package named in the "pkg" field of the JSON params
 * is installed.
 */
package app.jsapi;

import android.content.Context;

import app.log.core.ErrorReporter;
import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.sdk.action.DownloadAction;

import androidx.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInstalledApi extends BaseJsApi {
    @NonNull
    @Override
    public Object handle(@NonNull Context context, @NonNull String params) {
        DownloadAction downloadAction = ActionManager.INSTANCE.getDownloadAction(context);
        if(downloadAction != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Unparsable params leave jsonObject null. That case, a missing "pkg" key and a
            // missing download action all fall through to false.
            if (jsonObject != null && jsonObject.has("pkg")) {
                String pkg = null;
                try {
                    pkg = jsonObject.getString("pkg");
                } catch (JSONException exception) {
                    ErrorReporter.INSTANCE.report(exception);
                }

                // If reading "pkg" fails, the error is reported and pkg stays null, but it is
                // still passed to isInstalled.
                return downloadAction.isInstalled(pkg);
            }
        }

        return false;
    }
}
