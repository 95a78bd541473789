package app.jsapi;

import android.content.Context;

import b.b.n0;

import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.sdk.action.DownloadAction;

public class SupportDownloadApi extends BaseJsApi {
    @Override
    public
    @n0
    Object handle(@n0
    Context context,@n0
    String params) {
        DownloadAction downloadAction = ActionManager.INSTANCE.getDownloadAction(context);
        if(downloadAction != null) {
            return downloadAction.supportDownload();
        }
        return false;
    }
}
