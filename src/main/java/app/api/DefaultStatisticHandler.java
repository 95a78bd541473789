package app.api;

import android.content.Context;

import com.heytap.common.Logger;

import org.jetbrains.annotations.NotNull;
import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import java.util.Map;
import statistics.reporter.TrackApiReporter;
import java.util.concurrent.atomic.AtomicBoolean;

@Metadata(
    d1 = {"\0@\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\u000e\n\u0002\b\u0002\n\u0002\u0010$\n\0\u0018\u00002\u00020\u0001B\u0015\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J<\u0010\r\u001a\u00020\u000e2\u0006\u0010\u0002\u001a\u00020\u00032\u0006\u0010\u000f\u001a\u00020\u00102\u0006\u0010\u0011\u001a\u00020\u00122\u0006\u0010\u0013\u001a\u00020\u00122\u0012\u0010\u0014\u001a\u000e\u0012\u0004\u0012\u00020\u0012\u0012\u0004\u0012\u00020\u00120\u0015H\u0016R\u000e\u0010\u0007\u001a\u00020\bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\nX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\u0016"},
    d2 = {"Lcom/heytap/nearx/tangramconfig/api/DefaultStatisticHandler;", "Lcom/heytap/nearx/tangramconfig/api/StatisticHandler;", "context", "Landroid/content/Context;", "logger", "Lcom/heytap/common/Logger;", "(Landroid/content/Context;Lcom/heytap/common/Logger;)V", "hasRemind", "Ljava/util/concurrent/atomic/AtomicBoolean;", "isV1Enable", "", "isV2Enable", "isV3Enable", "recordCustomEvent", "", "appId", "", "categoryId", "", "eventId", "map", "", "com.heytap.nearx.tangramconfig"},
    k = 1,
    mv = {1, 7, 1},
    xi = 48
)
public final class DefaultStatisticHandler implements StatisticHandler {
   private boolean isV1Enable;
   private boolean isV2Enable;
   private boolean isV3Enable;
   @NotNull
   private AtomicBoolean hasRemind;
   @NotNull
   private final Logger logger;

   public DefaultStatisticHandler(@NotNull Context context, @NotNull Logger logger) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(logger, "logger");
      this.logger = logger;
      this.isV1Enable = true;
      this.isV2Enable = true;
      this.isV3Enable = true;
      this.hasRemind = new AtomicBoolean(false);
   }

  /**
   * Hands the event to the tracking SDK (v3) while it takes events; warns once when it no longer does.
   */
  @Override
   public void recordCustomEvent(@NotNull Context context, int appId, @NotNull String categoryId, @NotNull String eventId, @NotNull Map<String, String> map) {
      Intrinsics.checkNotNullParameter(context, "context");
      Intrinsics.checkNotNullParameter(categoryId, "categoryId");
      Intrinsics.checkNotNullParameter(eventId, "eventId");
      Intrinsics.checkNotNullParameter(map, "map");
      if (this.isV3Enable) {
         this.isV3Enable = TrackApiReporter.INSTANCE.report(this.logger, categoryId, map, eventId);
      }
      if (!this.isV3Enable && !this.hasRemind.getAndSet(true)) {
         this.logger.warn("Statistics-Helper", "no statistics SDK can take the event " + categoryId + "_" + eventId, null);
      }
   }
}
