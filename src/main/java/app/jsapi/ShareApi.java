/*
 * Builds a ShareInfo from the JSON params, copying a channel array and six text fields, and passes
 * it to the common action's onShare. It returns null, and does nothing when no common action
 * exists.
 */
package app.jsapi;

import android.content.Context;

import app.log.core.Logger2;

import com.oplus.game.empowerment.sdk.action.CommonAction;
import com.oplus.game.empowerment.sdk.share.ShareInfo;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

public final class ShareApi extends BaseJsApi {
    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) throws JSONException {
        Logger2.debug("MenuShareApi", params);
        CommonAction commonAction = ActionManager.INSTANCE.getCommonAction(context);
        if (commonAction != null) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(params);
            } catch (JSONException e) {
                e.printStackTrace();
                // Unparseable params end the call here without sharing.
                return null;
            }
            ShareInfo shareInfo = new ShareInfo();
            Intrinsics.checkNotNull(jsonObject);
            if (jsonObject.has("channel")) {
                // A channel value that is not a JSON array throws JSONException out of handle,
                // which the method declares.
                JSONArray jsonArray = jsonObject.getJSONArray("channel");
                int size = jsonArray.length();
                // Example: channel ["a","b"] gives a two-element array holding a then b. Without
                // the key, channels are never set.
                String[] channels = new String[size];
                for (int i = 0; i < size; i++) {
                    String channel = jsonArray.getString(i);
                    channels[i] = channel;
                }
                shareInfo.setChannels(channels);
            }
            // optString yields the empty string for an absent key, so each of these six fields is
            // always set, possibly to empty.
            String optString = jsonObject.optString("title");
            shareInfo.setTitle(optString);
            String optString2 = jsonObject.optString("desc");
            shareInfo.setDesc(optString2);
            String optString3 = jsonObject.optString("link");
            shareInfo.setLink(optString3);
            String optString4 = jsonObject.optString("iconUrl");
            shareInfo.setIconUrl(optString4);
            String optString5 = jsonObject.optString("type");
            shareInfo.setType(optString5);
            String optString6 = jsonObject.optString("dataUrl");
            shareInfo.setDataUrl(optString6);
            commonAction.onShare(shareInfo);
        }
        return null;
    }
}
