package statistics.reporter;

import android.content.Context;

import common.logging.Logger;

import com.heytap.nearx.taphttp.statitics.HttpStatHelper;
import com.heytap.statistics.NearMeStatistics;
import com.heytap.statistics.event.BaseEvent;
import com.heytap.statistics.event.CustomEvent;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import java.util.Map;

@Metadata(bv = {1, 0, 3}, d1 = "\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010$\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0002\b\u0005\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\r\u0010\u000eJ9\u0010\u000b\u001a\u00020\n2\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u00042\u0012\u0010\b\u001a\u000e\u0012\u0004\u0012\u00020\u0007\u0012\u0004\u0012\u00020\u00070\u00062\u0006\u0010\t\u001a\u00020\u0007\u00a2\u0006\u0004\b\u000b\u0010\f\u00a8\u0006\u000f", d2 = {"Lc/h/f/e/a/c;", "", "Landroid/content/Context;", "context", "Lc/h/d/m;", "logger", "", "", "map", "eventId", "", "a", "(Landroid/content/Context;Lc/h/d/m;Ljava/util/Map;Ljava/lang/String;)Z", "<init>", "()V", "httpdns_release"}, k = 1, mv = {1, 4, 0})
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
            Logger.info(logger, "Statistics-Helper", "统计数据已通过1.0上报", null, null, 12, null);
            return true;
        } catch (Exception e2) {
            return true;
        } catch (Throwable th) {
            // false only when a class of the statistics SDK is missing
            return !(th instanceof NoClassDefFoundError);
        }
    }
}
