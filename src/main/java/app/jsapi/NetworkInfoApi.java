/*
 * Returns the current network type from AppInfo, wrapped as a JSON object with the single key
 * network.
 */
package app.jsapi;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONObject;

import app.os.version.AppInfo;
import sdk.jsbridge.BaseJsApi;

import java.util.HashMap;

public final class NetworkInfoApi extends BaseJsApi {
    @Override
    @NotNull
    public Object handle(@NotNull Context context, @Nullable String params) {
        HashMap<String, String> map = new HashMap<>();
        String network = AppInfo.INSTANCE.getNetwork(context);
        // A null network fails the call here instead of producing a JSON null.
        Intrinsics.checkNotNull(network);
        map.put("network", network);
        Object wrap = JSONObject.wrap(map);
        return wrap;
    }
}
