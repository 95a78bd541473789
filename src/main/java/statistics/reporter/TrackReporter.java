package statistics.reporter;

import com.heytap.common.Logger;

import com.heytap.nearx.taphttp.statitics.HttpStatHelper;
import com.heytap.nearx.track.NearxTrackHelper;
import com.heytap.nearx.track.TrackContext;
import com.heytap.nearx.track.event.TrackEvent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

//nearx-track 2.0 事件上报方式
public final class TrackReporter {

    public static final TrackReporter INSTANCE = new TrackReporter();

    private TrackReporter() {
    }

    public final boolean report(@NotNull Logger logger, @NotNull Map<String, String> map, @NotNull String eventId) {
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        try {
            if (NearxTrackHelper.hasInit) {
                TrackEvent event = new TrackEvent("", eventId);
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    event.add(entry.getKey(), entry.getValue());
                }
                event.commit(TrackContext.Companion.get(HttpStatHelper.APP_ID));
                logger.info("Statistics-Helper", "统计数据已通过2.0上报", null);
            }
            return true;
        } catch (Exception e2) {
            return true;
        } catch (Throwable th) {
            // false only when a class of the tracking SDK is missing
            return !(th instanceof NoClassDefFoundError);
        }
    }
}
