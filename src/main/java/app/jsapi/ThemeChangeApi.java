/*
 * Builds an onThemeChange message whose params hold a theme mode and a theme color, both chosen
 * from the current night-mode setting. Dark mode takes the common action's dark primary color; any
 * other mode takes the normal primary color. The object is returned even if a JSON step fails
 * partway.
 */
package app.jsapi;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import app.log.core.ErrorReporter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.sdk.action.CommonAction;

public final class ThemeChangeApi extends BaseJsApi {
    @Override
    @NotNull
    public Object handle(@NotNull Context context, @Nullable String params) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("method", "onThemeChange");
            JSONObject attrs = new JSONObject();
            Resources resources = context.getResources();
            Configuration configuration = resources == null ? null : resources.getConfiguration();
            Integer mode = configuration == null ? null : Integer.valueOf(configuration.uiMode);
            // A context without resources or a configuration fails here with an exception rather
            // than falling back to a default.
            Intrinsics.checkNotNull(mode);
            // Example: uiMode 0x21 masked with 0x30 gives 0x20, night yes, so the dark branch
            // runs; 0x11 gives 0x10 and takes the normal branch.
            if ((mode.intValue() & Configuration.UI_MODE_NIGHT_MASK) ==
                    Configuration.UI_MODE_NIGHT_YES) {
                CommonAction iSCAction = ActionManager.INSTANCE.getCommonAction(context);
                String color = iSCAction == null ? null : iSCAction.getColorPrimaryDark();
                // Putting a null color removes the key, so themeColor is simply absent when no
                // color is available.
                attrs.put("themeColor", color == null ? null : color);
                attrs.put("themeMode", "dark");
            } else {
                CommonAction iSCAction = ActionManager.INSTANCE.getCommonAction(context);
                String color = iSCAction == null ? null : iSCAction.getColorPrimary();
                attrs.put("themeColor", color == null ? null : color);
                attrs.put("themeMode", "normal");
            }
            jsonObject.put("params", attrs);
        } catch (JSONException e) {
            ErrorReporter.INSTANCE.report(e);
        }
        return jsonObject;
    }
}
