package statistics.reporter;

import common.logging.Logger;

import com.oplus.nearx.track.TrackApi;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

//nearx-track 3.0 数据上报方式
@Metadata(bv = {1, 0, 3}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0010\u000b\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0010\u0010\u0011J#\u0010\u0006\u001a\u00020\u00052\u0012\u0010\u0004\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u0002H\u0002\u00a2\u0006\u0004\b\u0006\u0010\u0007J9\u0010\u000e\u001a\u00020\r2\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\u00032\u0012\u0010\u000b\u001a\u000e\u0012\u0004\u0012\u00020\u0003\u0012\u0004\u0012\u00020\u00030\u00022\u0006\u0010\f\u001a\u00020\u0003\u00a2\u0006\u0004\b\u000e\u0010\u000f\u00a8\u0006\u0012", d2 = {"Lc/h/f/e/a/e;", "", "", "", "params", "Lorg/json/JSONObject;", "b", "(Ljava/util/Map;)Lorg/json/JSONObject;", "Lc/h/d/m;", "logger", "eventGroup", "map", "eventId", "", "a", "(Lc/h/d/m;Ljava/lang/String;Ljava/util/Map;Ljava/lang/String;)Z", "<init>", "()V", "httpdns_release"}, k = 1, mv = {1, 4, 0})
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
            Logger.info(logger, "Statistics-Helper", "统计数据已通过3.0上报", null, null, 12, null);
            return true;
        } catch (Exception e2) {
            return true;
        } catch (Throwable th) {
            // false only when a class of the tracking SDK is missing
            return !(th instanceof NoClassDefFoundError);
        }
    }
}
