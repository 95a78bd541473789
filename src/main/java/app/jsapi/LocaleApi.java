/*
 * Reports the system language, and whether it is Chinese, as a JSON object; both values are read
 * from the locale helper with the given context.
 */
package app.jsapi;

import android.content.Context;

import app.os.version.LocaleHelper;
import sdk.jsbridge.BaseJsApi;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.json.JSONException;
import org.json.JSONObject;

public final class LocaleApi extends BaseJsApi {
    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        try {
            JSONObject jsonObject = new JSONObject();

            LocaleHelper localeHelper = LocaleHelper.INSTANCE;
            jsonObject.put("systemLanguage", localeHelper.getSystemLanguage(context));
            jsonObject.put("languageIsChinese", localeHelper.isLanguageChinese(context));

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure is printed and yields null rather than a partial object.
            return null;
        }
    }
}
