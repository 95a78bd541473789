package app.jsapi;

import android.content.Context;

import app.os.version.AppInfo;
import app.os.version.CallerUtils;
import sdk.jsbridge.BaseJsApi;

import java.util.Locale;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     desc   : JSAPI 设备信息
 * </pre>
 */
@Metadata(
   bv = {1, 0, 3},
   mv = {1, 5, 1},
   k = 1,
   d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\0\n\u0002\b\u0007\u0018\0 \u000b2\u00020\u0001:\u0001\fB\u0007\u00a2\u0006\u0004\b\t\u0010\nJ#\u0010\u0007\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H\u0016\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\r",
   d2 = {"Lc/j/c/a/g/h/t;", "Lc/j/c/a/g/g/g;", "Landroid/content/Context;", "context", "", "params", "", "k", "(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/Object;", "<init>", "()V", "f", "a", "web-api-sdk_release"}
)
public final class DeviceInfoApi extends BaseJsApi {
    @NotNull
    private static final String UNKNOWN_VALUE = "unknown";
    @NotNull
    public static final DeviceInfoApi.Companion Companion = new DeviceInfoApi.Companion((DefaultConstructorMarker)null);

    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        Intrinsics.checkNotNullParameter(context, "context");

        try {
            JSONObject jsonObject = new JSONObject();
            AppInfo info = AppInfo.INSTANCE;
            jsonObject.put("brand", info.getBrand());
            jsonObject.put("model", info.getModel());

            String colorosVersion = info.getColorosVersion();
            if (Intrinsics.areEqual("unknown", colorosVersion)) {
                colorosVersion = "";
            }

            jsonObject.put("colorosVersion", colorosVersion);
            jsonObject.put("androidVersion", info.getAndroidVersion());
            jsonObject.put("romVersion", info.getRomVersion());
            jsonObject.put("lang", Locale.getDefault().getLanguage());
            jsonObject.put("area", info.getArea());

            jsonObject.put("isOnePlusH2O", CallerUtils.INSTANCE.isOnePlusH2O(context));

            return jsonObject;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Metadata(
            bv = {1, 0, 3},
            mv = {1, 5, 1},
            k = 1,
            d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007",
            d2 = {"c/j/c/a/g/h/t$a", "", "", "UNKNOWN", "Ljava/lang/String;", "<init>", "()V", "web-api-sdk_release"}
    )
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
