/*
 * Reports the current theme to JavaScript as a JSON object. "themeMode" is dark or normal, taken
 * from bits of the context's configuration uiMode. "themeColor" is the host's primary or dark
 * primary color, taken from its common action.
 */
package app.jsapi;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.sdk.action.CommonAction;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThemeApi extends BaseJsApi {
    @NotNull
    public static final String MODE_DARK = "dark";
    @NotNull
    public static final String MODE_NORMAL = "normal";
    /**
     * The Companion holds no members; its marker constructor only calls the private one.
     */
    @NotNull
    public static final Companion companion = new Companion((DefaultConstructorMarker) null);

    @Override
    @Nullable
    public Object
            handle(@NotNull Context context, @Nullable String params) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Resources resources = context.getResources();
        Configuration configuration;
        Integer uiMode =
                resources != null && (configuration = resources.getConfiguration()) != null
                        ? Integer.valueOf(configuration.uiMode)
                        : null;
        // If the resources or the configuration is null, uiMode is null and checkNotNull throws a
        // NullPointerException out of handle.
        Intrinsics.checkNotNull(uiMode);
        // Only bits 16 and 32 are kept. uiMode 33 gives 33 & 48 = 32, which means dark; uiMode 17
        // gives 16, which means normal.
        String currentMode = (uiMode.intValue() & 48) == 32 ? MODE_DARK : MODE_NORMAL;
        // A reference comparison is enough here because currentMode is always one of the two
        // constants.
        if (currentMode != MODE_DARK) {
            CommonAction commonAction = ActionManager.INSTANCE.getCommonAction(context);
            // With no common action the value is null, and JSONObject.put with null drops the key,
            // so "themeColor" is absent from the result.
            jsonObject.put(
                    "themeColor", commonAction != null ? commonAction.getColorPrimary() : null);
        } else {
            CommonAction commonAction = ActionManager.INSTANCE.getCommonAction(context);
            jsonObject.put(
                    "themeColor", commonAction != null ? commonAction.getColorPrimaryDark() : null);
        }
        jsonObject.put("themeMode", currentMode);
        return jsonObject;
    }

    public static final class Companion {

        private Companion() {}

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
