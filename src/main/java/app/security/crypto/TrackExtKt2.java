package app.security.crypto;

import android.util.Log;

import com.oplus.nearx.track.internal.utils.Logger;

import core.statistics.sdk.track.internal.global.config.AppConfig2;

import kotlin.Metadata;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

@Metadata(bv = {1, 0, 3}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0010\u0003\n\u0002\b\u0006\u001a\u001d\u0010\u0003\u001a\u00020\u00012\f\u0010\u0002\u001a\b\u0012\u0004\u0012\u00020\u00010\0H\0\u00a2\u0006\u0004\b\u0003\u0010\u0004\u001a\u0013\u0010\u0007\u001a\u00020\u0006*\u00020\u0005H\0\u00a2\u0006\u0004\b\u0007\u0010\b\"\"\u0010\u000f\u001a\u00020\t8\0@\0X\u0080\u000e\u00a2\u0006\u0012\n\u0004\b\n\u0010\u000b\u001a\u0004\b\n\u0010\f\"\u0004\b\r\u0010\u000e\"\u001a\u0010\u0013\u001a\u00020\u0006*\u00020\u00108@@\0X\u0080\u0004\u00a2\u0006\u0006\u001a\u0004\b\u0011\u0010\u0012\"\u0016\u0010\u0015\u001a\u00020\u00068\0@\0X\u0080T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0014\u00a8\u0006\u0016", d2 = {"Lkotlin/Function0;", "Ld/v1;", "runnable", "a", "(Ld/m2/v/a;)V", "Lorg/json/JSONObject;", "", "e", "(Lorg/json/JSONObject;)Ljava/lang/String;", "Lcom/oplus/nearx/track/internal/utils/Logger;", "b", "Lcom/oplus/nearx/track/internal/utils/Logger;", "()Lcom/oplus/nearx/track/internal/utils/Logger;", "d", "(Lcom/oplus/nearx/track/internal/utils/Logger;)V", "logger", "", "c", "(Ljava/lang/Throwable;)Ljava/lang/String;", "stackMsg", "Ljava/lang/String;", "TAG", "core-statistics_release"}, k = 2, mv = {1, 4, 0})
public final class TrackExtKt2 {
    @NotNull
    public static final String TAG = "TrackExt";

    @NotNull
    private static Logger logger = new Logger(false, 1, null);

    public static final void runOnExecutor(@NotNull Function0<Unit> runnable) {
        AppConfig2.INSTANCE.getExecutor().execute(runnable::invoke);
    }

    @NotNull
    public static final Logger getLogger() {
        return logger;
    }

    /** Stack trace of the throwable, or an empty string when not in debug mode. */
    @NotNull
    public static final String getStackMsg(@NotNull Throwable throwable) {
        if (!AppConfig2.INSTANCE.isDebug()) {
            return "";
        }
        return Log.getStackTraceString(throwable);
    }

    public static final void setLogger(@NotNull Logger logger) {
        TrackExtKt2.logger = logger;
    }

    @NotNull
    public static final String toStringFormat(@NotNull JSONObject jsonObject) {
        return jsonObject.length() == 0 ? "" : jsonObject.toString();
    }
}
