/*
 * Reports whether downloads are supported by returning supportDownload from the context's download
 * action, or Boolean false when ActionManager has no download action. params is ignored.
 */
package app.jsapi;

import android.content.Context;

import androidx.annotation.Nullable;

import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.sdk.action.DownloadAction;

public class SupportDownloadApi extends BaseJsApi {
    @Override
    public
    @Nullable
    Object handle(@Nullable
    Context context,@Nullable
    String params) {
        DownloadAction downloadAction = ActionManager.INSTANCE.getDownloadAction(context);
        if(downloadAction != null) {
            return downloadAction.supportDownload();
        }
        return false;
    }
}
