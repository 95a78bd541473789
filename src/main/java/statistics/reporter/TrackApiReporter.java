package statistics.reporter;

import com.heytap.common.Logger;

import com.oplus.nearx.track.TrackApi;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//nearx-track 3.0 数据上报方式
public final class TrackApiReporter {

    public static final TrackApiReporter INSTANCE = new TrackApiReporter();

    private TrackApiReporter() {
    }

    private final JSONObject toJson(Map<String, String> params) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String value = entry.getValue();
            if (entry.getValue() == null) {
                value = "";
            }
            jsonObject.put(entry.getKey(), value);
        }
        return jsonObject;
    }

    public final boolean report(@NotNull Logger logger, @NotNull String eventGroup, @NotNull Map<String, String> map, @NotNull String eventId) {
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(eventGroup, "eventGroup");
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        try {
            JSONObject toJson = toJson(map);
            TrackApi.Companion.get(20214L).track(eventGroup, eventId, toJson);
            logger.info("Statistics-Helper", "统计数据已通过3.0上报", null);
            return true;
        } catch (Exception e2) {
            return true;
        } catch (Throwable th) {
            // false only when a class of the tracking SDK is missing
            return !(th instanceof NoClassDefFoundError);
        }
    }
}
