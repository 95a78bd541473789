package app.res.retry;

import android.content.Context;

import com.heytap.logging.Logger;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;
import com.heytap.nearx.tangramconfig.device.DeviceInfo;

import kotlin.Metadata;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

@Metadata(d1 = "\0Z\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\b\n\0\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010%\n\u0002\b\u0003\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0010$\n\u0002\b\u000f\u0018\u00002\u00020\u0001B\u0019\u0012\b\b\u0002\u0010\u0002\u001a\u00020\u0003\u0012\b\b\u0002\u0010\u0004\u001a\u00020\u0005\u00a2\u0006\u0002\u0010\u0006J,\u0010\u001a\u001a\u00020\u001b2\u0006\u0010\u001c\u001a\u00020\u000b2\u0006\u0010\u001d\u001a\u00020\r2\u0012\u0010\u001e\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\t0\u001fH\u0016J\b\u0010 \u001a\u00020\u001bH\u0002J\b\u0010!\u001a\u00020\u0005H\u0016J\u0010\u0010\"\u001a\u00020\u001b2\u0006\u0010#\u001a\u00020\tH\u0016J\b\u0010$\u001a\u00020\u001bH\u0016J\b\u0010%\u001a\u00020\u001bH\u0016J\b\u0010&\u001a\u00020\u001bH\u0002J\f\u0010'\u001a\u0006\u0012\u0002\b\u00030\u0015H\u0002J\b\u0010(\u001a\u00020\u001bH\u0002J\b\u0010)\u001a\u00020\u001bH\u0002J,\u0010*\u001a\u000e\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\t0\u001f2\u0006\u0010+\u001a\u00020\u00032\u0006\u0010,\u001a\u00020\t2\u0006\u0010-\u001a\u00020\tH\u0002R\u000e\u0010\u0007\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\tX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\n\u001a\u0004\u0018\u00010\u000bX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\f\u001a\u0004\u0018\u00010\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u000e\u001a\u0004\u0018\u00010\u000fX\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0011X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0010\u0010\u0012\u001a\u0004\u0018\u00010\u0013X\u0082\u000e\u00a2\u0006\u0002\n\0R\u0014\u0010\u0014\u001a\b\u0012\u0002\b\u0003\u0018\u00010\u0015X\u0082\u000e\u00a2\u0006\u0002\n\0R\u001c\u0010\u0016\u001a\u0010\u0012\u0004\u0012\u00020\t\u0012\u0004\u0012\u00020\t\u0018\u00010\u0017X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0018\u001a\u00020\tX\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0019\u001a\u00020\tX\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u000e\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006.", d2 = {"Lcom/heytap/nearx/tangramconfig/retry/CustomRetryPolicy;", "Lcom/heytap/nearx/tangramconfig/retry/IRetryPolicy;", "retryNum", "", "retryTime", "", "(IJ)V", "calculationNum", "currTime", "", "mConfigCtrl", "Lcom/heytap/nearx/tangramconfig/RalriVoCtrl;", "mContext", "Landroid/content/Context;", "mDeviceInfo", "Lcom/heytap/nearx/tangramconfig/device/DeviceInfo;", "mNetState", "", "mScheduleService", "Ljava/util/concurrent/ScheduledExecutorService;", "mScheduledFuture", "Ljava/util/concurrent/ScheduledFuture;", "mStatisticsData", "", "netConnectStateErrorMsg", "netDownStateErrorMsg", "attach", "", "cloudConfigCtrl", "context", "map", "", "cancelFuture", "getRetryTime", "onCheckUpdateFailed", "tag", "onNetChanged", "onRetrySuccess", "recordCustomEvent", "retry", "retryCheckUpdate", "retryExecute", "statisticsRetryState", "state", "success", "errorMessage", "com.heytap.nearx.tangramconfig"}, k = 1, mv = {1, 7, 1}, xi = 48)
public final class CustomRetryPolicy implements IRetryPolicy {
    private boolean netState;
    private int retryNum;
    private long retryTime;
    @NotNull
    private String lastTag;
    @NotNull
    private final String netConnectStateErrorMsg;
    @NotNull
    private final String netDownStateErrorMsg;
    private int calculationNum;
    @Nullable
    private ScheduledExecutorService scheduleService;
    @Nullable
    private RalriVoCtrl configCtrl;
    @Nullable
    private Context context;
    @Nullable
    private DeviceInfo deviceInfo;
    @Nullable
    private Map<String, String> statisticsData;
    @Nullable
    private ScheduledFuture<?> scheduledFuture;

    public CustomRetryPolicy(int retryNum, long retryTime) {
        this.retryNum = retryNum;
        this.retryTime = retryTime;
        this.lastTag = "";
        this.netConnectStateErrorMsg = "网络处于关闭状态....重试失败";
        this.netDownStateErrorMsg = "网络处于连接状态....重试失败";
        if (this.retryNum <= 0) {
            this.retryNum = 1;
        }

        if (this.retryTime <= 0L) {
            this.retryTime = 30L;
        }

        this.calculationNum = this.retryNum;
        this.scheduleService = Executors.newScheduledThreadPool(1);
    }

    // Kotlin default-argument constructor: bit 0 of mask selects the default retryNum, bit 1 the default retryTime.
    public CustomRetryPolicy(int retryNum, long retryTime, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 1 : retryNum, (mask & 2) != 0 ? 30L : retryTime);
    }

    @Override
    public void onCheckUpdateFailed(@NotNull String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        if (!Intrinsics.areEqual(this.lastTag, tag)) {
            this.lastTag = tag;
            this.retry();
        }
    }

    private final void retry() {
        if (this.calculationNum > 0) {
            if (this.scheduledFuture != null) {
                this.cancelFuture();
            }

            this.scheduledFuture = this.scheduleRetry();
        } else {
            this.calculationNum = this.retryNum;
            this.recordCustomEvent();
        }
    }

    // Checks the network every retryTime seconds and retries the update while attempts remain.
    private final ScheduledFuture<?> scheduleRetry() {
        ScheduledExecutorService service = this.scheduleService;
        Intrinsics.checkNotNull(service);
        Runnable runnable = () -> {
            ScheduledExecutorService executor = this.scheduleService;
            Intrinsics.checkNotNull(executor);
            if (!executor.isShutdown()) {
                DeviceInfo info = this.deviceInfo;
                Intrinsics.checkNotNull(info);
                this.netState = info.isNetworkConnected();
                if (!Thread.currentThread().isInterrupted()) {
                    if (this.netState && this.calculationNum > 0) {
                        this.retryCheckUpdate();
                    } else {
                        this.calculationNum = this.retryNum;
                    }
                } else {
                    RalriVoCtrl ctrl = this.configCtrl;
                    if (ctrl != null) {
                        Logger btnLogger = ctrl.getLogger();
                        if (btnLogger != null) {
                            Logger.log$default(btnLogger, "CustomPolicyTAG", "custom retry policy exception", null, null, 12, null);
                        }
                    }
                }
            }
        };
        long delay = this.retryTime;
        ScheduledFuture<?> future = service.scheduleAtFixedRate(runnable, delay, delay, TimeUnit.SECONDS);
        Intrinsics.checkNotNullExpressionValue(future, "mScheduleService!!.sched\u2026ryTime, TimeUnit.SECONDS)");
        return future;
    }

    private final void cancelFuture() {
        if (this.scheduledFuture != null) {
            RalriVoCtrl ctrl = this.configCtrl;
            if (ctrl != null) {
                Logger btnLogger = ctrl.getLogger();
                if (btnLogger != null) {
                    Logger.log$default(btnLogger, "CustomPolicyTAG", "custom retry policy cancel Task", null, null, 12, null);
                }
            }

            Boolean cancel = null;

            ScheduledFuture<?> future = this.scheduledFuture;
            if (future != null) {
                cancel = future.cancel(true);
            }

            if (cancel != null && cancel) {
                this.scheduledFuture = null;
            }
        }
    }

    private final void retryCheckUpdate() {
        RalriVoCtrl ctrl = this.configCtrl;
        if (ctrl != null) {
            Logger btnLogger = ctrl.getLogger();
            if (btnLogger != null) {
                Logger.log$default(btnLogger, "CustomPolicyTAG", "custom retry policy netState:" + this.netState + " start", null, null, 12, null);
            }
        }

        --this.calculationNum;
        RalriVoCtrl updateCtrl = this.configCtrl;
        if (updateCtrl != null) {
            updateCtrl.checkUpdate(true);
        }

        this.cancelFuture();
    }

    private final void recordCustomEvent() {
        RalriVoCtrl ctrl = this.configCtrl;
        if (ctrl != null) {
            Context eventContext = this.context;
            Intrinsics.checkNotNull(eventContext);
            boolean connected = this.netState;
            ctrl.onEvent(eventContext, "10010", "10013", this.statisticsRetryState(connected ? -10 : -9, "false", connected ? this.netDownStateErrorMsg : this.netConnectStateErrorMsg));
        }
    }

    @Override
    public void onRetrySuccess() {
        this.calculationNum = this.retryNum;
    }

    @Override
    public void onNetChanged() {
    }

    @Override
    public long getRetryTime() {
        return this.retryTime * (long) 1000;
    }

    @Override
    public void attach(@NotNull RalriVoCtrl cloudConfigCtrl, @NotNull Context context, @NotNull Map<String, String> map) {
        Intrinsics.checkNotNullParameter(cloudConfigCtrl, "cloudConfigCtrl");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(map, "map");
        this.context = context;
        this.configCtrl = cloudConfigCtrl;
        this.deviceInfo = new DeviceInfo(context);

        this.statisticsData = MapsKt.toMutableMap(map);

        this.statisticsData.put("net_type", DeviceInfo.Companion.getNetworkType(context));
        this.statisticsData.put("client_version", "unspecified");
    }

    private final Map<String, String> statisticsRetryState(int state, String success, String errorMessage) {
        this.statisticsData.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        this.statisticsData.put("step", String.valueOf(state));
        this.statisticsData.put("is_success", success);
        this.statisticsData.put("error_message", errorMessage);

        return MapsKt.toMap(this.statisticsData);
    }

    public CustomRetryPolicy() {
        this(0, 0L, 3, (DefaultConstructorMarker) null);
    }
}
