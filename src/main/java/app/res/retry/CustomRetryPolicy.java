/*
 * Retries a failed configuration update on a timer. When onCheckUpdateFailed gets a tag different
 * from the previous one, it either starts a periodic task that waits for connectivity and then
 * calls checkUpdate(true) once, or, if the attempt budget is spent, refills the budget and records
 * a statistics event instead. The budget (calculationNum) is shared between the caller's thread
 * and the single scheduler thread, guarded by the instance lock, and refilled by onRetrySuccess.
 * attach must be called before the first scheduled run, since the task and the event reporting
 * read the controller, device info, context and statistics map that it sets.
 */
package app.res.retry;

import android.content.Context;

import com.heytap.common.Logger;

import com.heytap.nearx.tangramconfig.RalriVoCtrl;
import com.heytap.nearx.tangramconfig.device.DeviceInfo;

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

public final class CustomRetryPolicy implements IRetryPolicy {
    /**
     * Connectivity as last sampled by the scheduled task; recordCustomEvent reports from this
     * value, not from a fresh check.
     */
    private boolean netState;
    private int retryNum;
    private long retryTime;
    @NotNull
    private String lastTag;
    @NotNull
    private final String netConnectStateErrorMsg;
    @NotNull
    private final String netDownStateErrorMsg;
    /**
     * Attempts left; it starts at retryNum, drops by one per checkUpdate call, and returns to
     * retryNum on give-up, on success, and whenever the task finds the network down.
     */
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
        // A non-positive count becomes 1 and a non-positive interval becomes 30 seconds, so at
        // least one attempt is possible and scheduleAtFixedRate never receives a zero or negative
        // period, which it rejects.
        if (this.retryNum <= 0) {
            this.retryNum = 1;
        }

        if (this.retryTime <= 0L) {
            this.retryTime = 30L;
        }

        this.calculationNum = this.retryNum;
        // A single worker thread, so runs of the periodic task never overlap one another.
        this.scheduleService = Executors.newScheduledThreadPool(1);
    }

    // Kotlin default-argument constructor: bit 0 of mask selects the default retryNum, bit 1 the default retryTime.
    public CustomRetryPolicy(int retryNum, long retryTime, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 1 : retryNum, (mask & 2) != 0 ? 30L : retryTime);
    }

    @Override
    public synchronized void onCheckUpdateFailed(@NotNull String tag) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        // A repeated tag starts nothing, and lastTag is never cleared, not even by onRetrySuccess,
        // so only a new tag can start another retry.
        if (!Intrinsics.areEqual(this.lastTag, tag)) {
            this.lastTag = tag;
            this.retry();
        }
    }

    private final void retry() {
        // With retryNum 2: failure A schedules a task that spends one attempt, failure B schedules
        // another that spends the second, and failure C finds 0, refills the budget to 2 and
        // records the give-up event instead of scheduling.
        if (this.calculationNum > 0) {
            // Cancelling first means a new failure never leaves an older periodic task running
            // beside the new one.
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
                    synchronized (this) {
                        // A connected network with attempts left spends one; anything else refills
                        // the budget and leaves the task running for the next tick.
                        if (this.netState && this.calculationNum > 0) {
                            this.retryCheckUpdate();
                        } else {
                            this.calculationNum = this.retryNum;
                        }
                    }
                } else {
                    RalriVoCtrl ctrl = this.configCtrl;
                    if (ctrl != null) {
                        Logger btnLogger = ctrl.getLogger();
                        if (btnLogger != null) {
                            btnLogger.log("CustomPolicyTAG", "custom retry policy exception");
                        }
                    }
                }
            }
        };
        long delay = this.retryTime;
        // The first check comes one full interval after scheduling and then repeats every interval
        // (30, 60, 90 seconds with the default) until retryCheckUpdate cancels the task.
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
                    btnLogger.log("CustomPolicyTAG", "custom retry policy cancel Task");
                }
            }

            Boolean cancel = null;

            ScheduledFuture<?> future = this.scheduledFuture;
            if (future != null) {
                // cancel(true) also interrupts the worker if the task is running; when reached
                // from retryCheckUpdate, that worker is the task's own thread.
                cancel = future.cancel(true);
            }

            // cancel returns false for a task that has already finished or been cancelled; the
            // reference is then kept, and the next retry cancels it again before replacing it.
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
                btnLogger.log("CustomPolicyTAG", "custom retry policy netState:" + this.netState + " start");
            }
        }

        // The attempt counts before checkUpdate runs, so it is spent even if that update fails.
        // Cancelling afterwards makes each scheduled task trigger at most one checkUpdate.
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
            // Reports step -10 with the message that the network was connected when the last
            // sample was connected, and -9 with the message that it was closed otherwise; both
            // carry is_success false.
            ctrl.recordCustomEvent(eventContext, "10010", "10013", this.statisticsRetryState(connected ? -10 : -9, "false", connected ? this.netDownStateErrorMsg : this.netConnectStateErrorMsg));
        }
    }

    @Override
    public synchronized void onRetrySuccess() {
        this.calculationNum = this.retryNum;
    }

    @Override
    public void onNetChanged() {
    }

    @Override
    public long getRetryTime() {
        // Converts seconds to milliseconds: the default of 30 gives 30000.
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

        // Works on a new map, so the puts below leave the caller's map untouched. net_type is
        // sampled once here and stays until attach runs again.
        this.statisticsData = MapsKt.toMutableMap(map);

        this.statisticsData.put("net_type", DeviceInfo.Companion.getNetworkType(context));
        this.statisticsData.put("client_version", "unspecified");
    }

    private final Map<String, String> statisticsRetryState(int state, String success, String errorMessage) {
        // Overwrites the same four keys on each call, so the shared map keeps only the latest
        // event's values. The returned read-only copy is not altered by later calls.
        this.statisticsData.put("time_stamp", String.valueOf(System.currentTimeMillis()));
        this.statisticsData.put("step", String.valueOf(state));
        this.statisticsData.put("is_success", success);
        this.statisticsData.put("error_message", errorMessage);

        return MapsKt.toMap(this.statisticsData);
    }

    public CustomRetryPolicy() {
        // Mask 3 sets both default bits, giving one attempt at a 30-second interval.
        this(0, 0L, 3, (DefaultConstructorMarker) null);
    }
}
