package statistics.reporter;

import common.logging.Logger;

import com.heytap.nearx.taphttp.statitics.HttpStatHelper;
import com.heytap.nearx.track.NearxTrackHelper;
import com.heytap.nearx.track.TrackContext;
import com.heytap.nearx.track.event.TrackEvent;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

//nearx-track 2.0 事件上报方式
@Metadata(bv = {1, 0, 3}, d1 = "\0\"\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u000b\u0010\fJ1\u0010\t\u001a\u00020\b2\u0006\u0010\u0003\u001a\u00020\u00022\u0012\u0010\u0006\u001a\u000e\u0012\u0004\u0012\u00020\u0005\u0012\u0004\u0012\u00020\u00050\u00042\u0006\u0010\u0007\u001a\u00020\u0005\u00a2\u0006\u0004\b\t\u0010\n\u00a8\u0006\r", d2 = {"Lc/h/f/e/a/d;", "", "Lc/h/d/m;", "logger", "", "", "map", "eventId", "", "a", "(Lc/h/d/m;Ljava/util/Map;Ljava/lang/String;)Z", "<init>", "()V", "httpdns_release"}, k = 1, mv = {1, 4, 0})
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
                Logger.info(logger, "Statistics-Helper", "统计数据已通过2.0上报", null, null, 12, null);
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
