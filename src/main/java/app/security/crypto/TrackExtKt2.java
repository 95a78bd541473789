/*
 * Shared helpers for the tracking code: a replaceable static logger used by TrackEventConverter's
 * fallback paths and the tag for its messages. Small utilities run work on AppConfig2's executor,
 * render stack traces only in debug mode and turn empty JSON objects into empty strings.
 */
package app.security.crypto;

import android.util.Log;

import com.oplus.nearx.track.internal.utils.Logger;

import com.oplus.nearx.track.internal.common.config.AppConfig2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class TrackExtKt2 {
    @NotNull
    public static final String TAG = "TrackExt";

    /**
     * Starts as a new Logger(false); setLogger replaces it for every later getLogger call.
     */
    @NotNull
    private static Logger logger = new Logger(false);

    public static final void runOnExecutor(@NotNull Function0<Unit> runnable) {
        // The Kotlin function is adapted to a Runnable by method reference for the executor.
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
        // An empty object gives "" instead of "{}".
        return jsonObject.length() == 0 ? "" : jsonObject.toString();
    }
}
