/*
 * Parses a JSON params object for a url and three optional open-mode flags, then hands them to
 * UrlOpener together with the bridge view. It returns null in every case.
 */
package app.jsapi;

import android.content.Context;

import app.log.core.Logger2;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.jsbridge.BaseJsApi;
import sdk.jsbridge.UrlOpener;

public final class OpenUrlApi extends BaseJsApi {
    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        Logger2.debug("OpenUrlApi", Intrinsics.stringPlus("params:", params));
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(params);
            Logger2.debug(jsonObject.toString());
            // A missing url key leaves the empty string, which is still dispatched.
            String url = "";
            if (jsonObject.has("url")) {
                String string = jsonObject.getString("url");
                url = string;
            }
            Logger2.debug("OpenUrlApi", Intrinsics.stringPlus("url:", url));
            // Each flag stays null when its key is absent, so UrlOpener receives null rather than
            // false.
            Boolean openWithDefaultBrowser = null;
            if (jsonObject.has("openWithDefaultBrowser")) {
                openWithDefaultBrowser =
                        Boolean.valueOf(jsonObject.getBoolean("openWithDefaultBrowser"));
            }
            Boolean openWithWebSDK = null;
            if (jsonObject.has("openWithWebSDK")) {
                openWithWebSDK = Boolean.valueOf(jsonObject.getBoolean("openWithWebSDK"));
            }
            Boolean openWithAppWeb = null;
            if (jsonObject.has("openWithAppWeb")) {
                openWithAppWeb = Boolean.valueOf(jsonObject.getBoolean("openWithAppWeb"));
            }
            // Note the argument order: the app web flag is passed before the web SDK flag.
            UrlOpener.INSTANCE.dispatchUrl(context, url, getBridgeView(), openWithDefaultBrowser,
                    openWithAppWeb, openWithWebSDK);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
