package statistics.reporter;

import android.content.Context;

import com.heytap.common.Logger;

import com.heytap.nearx.taphttp.statitics.HttpStatHelper;
import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.event.BaseEvent;
import com.heytap.statistics.event.CustomEvent;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

public final class NearMeReporter {

    public static final NearMeReporter INSTANCE = new NearMeReporter();

    private NearMeReporter() {
    }

    public final boolean report(@NotNull Context context, @NotNull Logger logger, @NotNull Map<String, String> map, @NotNull String eventId) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(map, "map");
        Intrinsics.checkNotNullParameter(eventId, "eventId");
        try {
            NearMeStatistics.onBaseEvent(context, HttpStatHelper.APP_ID, (BaseEvent) new CustomEvent("10000", eventId, map));
            logger.info("Statistics-Helper", "统计数据已通过1.0上报", null);
            return true;
        } catch (Exception e2) {
            return true;
        } catch (Throwable th) {
            // false only when a class of the statistics SDK is missing
            return !(th instanceof NoClassDefFoundError);
        }
    }
}
