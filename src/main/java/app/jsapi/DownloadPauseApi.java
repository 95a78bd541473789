/*
 * Pauses a package's download by parsing JSON params, reading "pkg" and an optional "stats", and
 * passing both to downloadPause on the context's download action. It returns null in every case.
 */
package app.jsapi;

import android.content.Context;

import androidx.annotation.Nullable;

import app.log.core.ErrorReporter;
import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.sdk.action.DownloadAction;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadPauseApi extends BaseJsApi {

    @Override
    public
    @Nullable
    Object handle(@Nullable
    Context context,@Nullable
    String params) {

        DownloadAction downloadAction = ActionManager.INSTANCE.getDownloadAction(context);
        if(downloadAction != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A parse error on the whole string only prints a stack trace, while a read error on a
            // single key goes to ErrorReporter and leaves that value null.
            if(jsonObject != null && jsonObject.has("pkg")) {
                String pkg = null;
                try {
                    pkg = jsonObject.getString("pkg");
                } catch (JSONException e) {
                    ErrorReporter.INSTANCE.report(e);
                }
                String stats = null;
                if(jsonObject.has("stats")) {
                    try {
                        stats = jsonObject.getString("stats");
                    } catch (JSONException e) {
                        ErrorReporter.INSTANCE.report(e);
                    }
                }
                downloadAction.downloadPause(pkg, stats);

            }

        }
        return null;
    }
}
