package track.upload;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.VisibleForTesting;

import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.internal.common.config.AppConfig2;
import track.provider.EventProviderContract;

import app.security.crypto.TrackExtKt2;
import core.stats.track.sdk.internal.util.NetworkUtil;

import core.statistics.client.RemoteConfigManager;

import statistics.upload.worker.RealTimeWorker;
import statistics.upload.worker.UploadWorker;

import track.event.dao.TrackEventDao;

import com.oplus.nearx.track.internal.common.DataType;
import com.oplus.nearx.track.internal.common.EventNetType;
import com.oplus.nearx.track.internal.common.UploadType;
import com.oplus.nearx.track.internal.record.TrackBean;
import com.oplus.nearx.track.internal.upload.TrackUploadTask;
import com.oplus.nearx.track.internal.upload.TrackUploadWithTrackBeanTask;
import com.oplus.nearx.track.internal.utils.Logger;
import com.oplus.nearx.track.internal.utils.ProcessUtil;

import kotlin.Metadata;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = "\0T\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0010\t\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\b\n\u0002\u0010\u000b\n\u0002\b\u0014\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\b\0\u0018\0 \u00182\u00020\u0001:\u0001\u001cB\u001f\u0012\u0006\u0010\u0003\u001a\u00020\u0002\u0012\u0006\u0010.\u001a\u00020,\u0012\u0006\u00105\u001a\u000203\u00a2\u0006\u0004\b9\u0010:J\u001f\u0010\u0007\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004H\u0002\u00a2\u0006\u0004\b\u0007\u0010\bJ\u0017\u0010\u000b\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\tH\u0002\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0017\u0010\r\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\tH\u0002\u00a2\u0006\u0004\b\r\u0010\fJ\u0017\u0010\u000e\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\tH\u0002\u00a2\u0006\u0004\b\u000e\u0010\fJ\u0017\u0010\u000f\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\tH\u0002\u00a2\u0006\u0004\b\u000f\u0010\fJ\u0017\u0010\u0010\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\tH\u0002\u00a2\u0006\u0004\b\u0010\u0010\fJ\u0017\u0010\u0011\u001a\u00020\u00062\u0006\u0010\n\u001a\u00020\tH\u0002\u00a2\u0006\u0004\b\u0011\u0010\fJ\u000f\u0010\u0013\u001a\u00020\u0012H\u0002\u00a2\u0006\u0004\b\u0013\u0010\u0014J\u000f\u0010\u0015\u001a\u00020\u0012H\u0002\u00a2\u0006\u0004\b\u0015\u0010\u0014J'\u0010\u0018\u001a\u00020\u00062\u0006\u0010\u0016\u001a\u00020\t2\u0006\u0010\u0017\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\tH\u0016\u00a2\u0006\u0004\b\u0018\u0010\u0019J\u0017\u0010\u001a\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\u001a\u0010\u001bJ\u0017\u0010\u001c\u001a\u00020\u00062\u0006\u0010\u0005\u001a\u00020\u0004H\u0016\u00a2\u0006\u0004\b\u001c\u0010\u001bJ/\u0010\u001e\u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u001d\u001a\u00020\t2\u0006\u0010\u0017\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\tH\u0001\u00a2\u0006\u0004\b\u001e\u0010\u001fJ\u0017\u0010 \u001a\u00020\u00062\u0006\u0010\u0003\u001a\u00020\u0002H\u0001\u00a2\u0006\u0004\b \u0010!J\u001f\u0010\"\u001a\u00020\u00062\u0006\u0010\u0017\u001a\u00020\t2\u0006\u0010\n\u001a\u00020\tH\u0016\u00a2\u0006\u0004\b\"\u0010#J\u000f\u0010$\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b$\u0010%J\u000f\u0010&\u001a\u00020\u0006H\u0016\u00a2\u0006\u0004\b&\u0010%R\u001c\u0010+\u001a\u00020'8\0@\0X\u0080\u0004\u00a2\u0006\f\n\u0004\b\u001a\u0010(\u001a\u0004\b)\u0010*R\u0016\u0010.\u001a\u00020,8\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u0015\u0010-R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b$\u0010/R\u0016\u00102\u001a\u0002008\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\"\u00101R\u0016\u00105\u001a\u0002038\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\u000b\u00104R\u0016\u00108\u001a\u0002068\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b&\u00107\u00a8\u0006;", d2 = {"Lc/j/d/b/l/r/c;",
        "Lc/j/d/b/l/r/a;", "", "appId", "Lcom/oplus/nearx/track/internal/record/TrackBean;", "trackBean", "Ld/v1;", "p",
        "(JLcom/oplus/nearx/track/internal/record/TrackBean;)V", "", "dataType", "h", "(I)V", "n", "o", "l", "j", "k",
        "", "r", "()Z", "g", "count", "uploadType", "b", "(III)V", "c",
        "(Lcom/oplus/nearx/track/internal/record/TrackBean;)V", "a", "num", "i", "(JIII)V", "m", "(J)V", "d", "(II)V",
        "f", "()V", "e", "Lc/j/d/b/l/r/f/b;", "Lc/j/d/b/l/r/f/b;", "q", "()Lc/j/d/b/l/r/f/b;", "worker",
        "Lc/j/d/b/l/q/c/a/b/a/a;", "Lc/j/d/b/l/q/c/a/b/a/a;", "trackEventDao", "J", "Lc/j/d/b/l/r/f/a;",
        "Lc/j/d/b/l/r/f/a;", "realTimeWorker", "Lc/j/d/b/l/p/d;", "Lc/j/d/b/l/p/d;", "remoteConfigManager",
        "Landroid/content/Context;", "Landroid/content/Context;", "context", "<init>",
        "(JLc/j/d/b/l/q/c/a/b/a/a;Lc/j/d/b/l/p/d;)V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
public final class TrackUploadManager2 implements TrackUploadManager {
    private final long appId;
    private final Context context;
    private final RealTimeWorker realTimeWorker;
    private final RemoteConfigManager remoteConfigManager;
    @NotNull
    private final CloudConfigScheduler cloudConfigScheduler;
    private final TrackEventDao trackEventDao;

    @NotNull
    private final UploadWorker worker;
    public static final Companion Companion = new Companion(null);
    private static final String TAG = "TrackUploadManager";

    @Metadata(bv = {1, 0, 3}, d1 = "\0\u000e\n\0\n\u0002\u0010\0\n\u0002\u0010\u000e\n\u0002\b\u0005\b\u0086\u0003\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\u0003\u001a\u00020\u00028\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0007", d2 = {"c/j/d/b/l/r/c$a",
            "", "", "TAG", "Ljava/lang/String;", "<init>", "()V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public TrackUploadManager2(long appId, @NotNull TrackEventDao trackEventDao, @NotNull RemoteConfigManager remoteConfigManager) {
        this.appId = appId;
        this.trackEventDao = trackEventDao;
        this.remoteConfigManager = remoteConfigManager;
        this.cloudConfigScheduler = new CloudConfigScheduler(appId);
        this.worker = new UploadWorker(appId, this);
        this.realTimeWorker = new RealTimeWorker(appId, this);
        AppConfig2 appConfig = AppConfig2.INSTANCE;
        this.context = appConfig.getContext();
    }

    // Outside the upload process the flush is handed over to that process through the content provider.
    private final boolean ensureUploadProcess() {
        AppConfig2 appConfig = AppConfig2.INSTANCE;
        if (appConfig.isEnableUploadProcess()) {
            return true;
        }
        Logger logger = TrackExtKt2.getLogger();
        StringBuilder sb = new StringBuilder("appId=[");
        sb.append(this.appId);
        sb.append("] not allow upload in this process, it will be execute in main process");
        logger.debug("TrackUploadManager", sb.toString(), null, null);
        flushRemote(this.appId);
        return false;
    }

    private final void flushByDataType(int dataType) {
        this.realTimeWorker.flush(dataType);
        uploadTimingAllNet(dataType);
        uploadHashAllNet(dataType);
        if (NetworkUtil.INSTANCE.isWifiConnected(AppConfig2.INSTANCE.getContext())) {
            uploadTimingWifi(dataType);
            uploadHashWifi(dataType);
        }
    }

    private final void uploadHashAllNet(int dataType) {
        new TrackUploadTask(this.appId, UploadType.HASH.value(), dataType, EventNetType.NET_TYPE_ALL_NET, this.trackEventDao, this.remoteConfigManager).startUpload();
    }

    private final void uploadHashWifi(int dataType) {
        new TrackUploadTask(this.appId, UploadType.HASH.value(), dataType, EventNetType.NET_TYPE_WIFI, this.trackEventDao, this.remoteConfigManager).startUpload();
    }

    private final void uploadRealtime(int dataType) {
        new TrackUploadTask(this.appId, UploadType.REALTIME.value(), dataType, EventNetType.NET_TYPE_ALL_NET, this.trackEventDao, this.remoteConfigManager).startUpload();
    }

    private final void uploadTimingAllNet(int dataType) {
        new TrackUploadTask(this.appId, UploadType.TIMING.value(), dataType, EventNetType.NET_TYPE_ALL_NET, this.trackEventDao, this.remoteConfigManager).startUpload();
    }

    private final void uploadTimingWifi(int dataType) {
        new TrackUploadTask(this.appId, UploadType.TIMING.value(), dataType, EventNetType.NET_TYPE_WIFI, this.trackEventDao, this.remoteConfigManager).startUpload();
    }

    private final void flushRemoteWithBean(long appId, TrackBean trackBean) {
        Logger logger = TrackExtKt2.getLogger();
        StringBuilder sb = new StringBuilder();
        sb.append("appId=[");
        sb.append(appId);
        sb.append("] flushWithTrackBeanRemote trackBean=");
        sb.append(trackBean);
        sb.append(" enableUploadProcess=");
        AppConfig2 appConfig = AppConfig2.INSTANCE;
        sb.append(appConfig.isEnableUploadProcess());
        logger.debug("TrackUploadManager", sb.toString(), null, null);
        Object result = null;
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = EventProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            bundle.putString("trackBean", TrackBean.Companion.toJson(trackBean).toString());
            result = (contentResolver.call(uri, "flushWithTrackBean", (String) null, bundle));
        } catch (Throwable throwable) {
            result = throwable;
        }
        Throwable error = (result instanceof Throwable ? (Throwable) result : null);
        if (error != null) {
            Logger errorLogger = TrackExtKt2.getLogger();
            errorLogger.error(TAG, "appId=[" + appId + "] trackBean=[" + trackBean + "] " + ("flushWithTrackBeanRemote: error=" + error), null, null);
        }
    }

    private final boolean canFlush() {
        AppConfig2 appConfig = AppConfig2.INSTANCE;
        boolean canUpload = appConfig.isUploadEnabled() && NetworkUtil.INSTANCE.isNetworkConnected(appConfig.getContext());
        if (!canUpload) {
            Logger logger = TrackExtKt2.getLogger();
            StringBuilder sb = new StringBuilder("appId=[");
            sb.append(this.appId);
            sb.append("], flush isCanUpload:");
            sb.append(canUpload);
            logger.debug("UploadTaskStart", sb.toString(), null, null);
        }
        return canUpload;
    }

    /** Where the gateway's newer product versions are scheduled (MellaTiaUpdateInterceptor). */
    @NotNull
    public final CloudConfigScheduler getCloudConfigScheduler() {
        return this.cloudConfigScheduler;
    }

    @Override
    public void uploadWithTrackBean(@NotNull TrackBean trackBean) {
        Logger logger = TrackExtKt2.getLogger();
        StringBuilder sb = new StringBuilder("appId=[");
        sb.append(this.appId);
        sb.append("] trackBean=[");
        sb.append(trackBean);
        sb.append("] uploadWithTrackBean isMainProcess=");
        sb.append(ProcessUtil.INSTANCE.isMainProcess());
        sb.append(", enableUploadProcess =");
        AppConfig2 appConfig = AppConfig2.INSTANCE;
        sb.append(appConfig.isEnableUploadProcess());
        logger.debug("TrackUploadManager", sb.toString(), null, null);
        if (!canFlush()) {
            return;
        }
        int data_type = trackBean.getData_type();
        DataTypeConfigs dataTypeConfigs = DataTypeConfigs.INSTANCE;
        new TrackUploadWithTrackBeanTask(this.appId, dataTypeConfigs.getRemoteConfig(data_type, this.remoteConfigManager), dataTypeConfigs.getGlobalConfig(data_type), trackBean, this.remoteConfigManager).startUpload();
    }

    @Override
    public void flushChecked(int count, int uploadType, int dataType) {
        Logger logger = TrackExtKt2.getLogger();
        StringBuilder sb = new StringBuilder();
        sb.append("appId=[");
        sb.append(this.appId);
        sb.append("] flushChecked count=");
        sb.append(count);
        sb.append(", uploadType=");
        sb.append(uploadType);
        sb.append(", dataType=");
        sb.append(dataType);
        sb.append(", enableUploadProcess=");
        AppConfig2 appConfig = AppConfig2.INSTANCE;
        sb.append(appConfig.isEnableUploadProcess());
        logger.debug("TrackUploadManager", sb.toString(), null, null);
        if (!appConfig.isEnableUploadProcess()) {
            flushCheckRemote(this.appId, count, uploadType, dataType);
        } else if (uploadType == UploadType.REALTIME.value()) {
            this.realTimeWorker.flush(dataType);
        } else if (uploadType != UploadType.HASH.value()) {
            if (count >= this.remoteConfigManager.getUploadIntervalCount()) {
                TrackApi.getInstance(this.appId).getRecordManager().getCounter().resetCount(this.appId, dataType, uploadType);
                this.worker.flushTiming(dataType);
            } else {
                this.worker.flushDelayedTiming(this.remoteConfigManager.getUploadIntervalTime(), dataType);
            }
        } else if (count >= this.remoteConfigManager.getHashUploadIntervalCount()) {
            TrackApi.getInstance(this.appId).getRecordManager().getCounter().resetCount(this.appId, dataType, uploadType);
            this.worker.flushHash(dataType);
        } else {
            this.worker.flushDelayedHash(this.remoteConfigManager.getHashUploadIntervalTime(), dataType);
        }
    }

    @Override
    public void flushTrackBean(@NotNull TrackBean trackBean) {
        if (!AppConfig2.INSTANCE.isEnableUploadProcess()) {
            flushRemoteWithBean(this.appId, trackBean);
        } else if (trackBean.getUpload_type() == UploadType.REALTIME.value()) {
            this.realTimeWorker.sendTrackBean(trackBean);
        } else {
            this.worker.sendTrackBean(trackBean);
        }
    }

    @Override
    public void flush(int uploadType, int dataType) {
        Logger logger = TrackExtKt2.getLogger();
        StringBuilder sb = new StringBuilder("appId=[");
        sb.append(this.appId);
        sb.append("] dataType=[");
        sb.append(dataType);
        sb.append("] flush isMainProcess=");
        sb.append(ProcessUtil.INSTANCE.isMainProcess());
        sb.append(", enableUploadProcess =");
        AppConfig2 appConfig = AppConfig2.INSTANCE;
        sb.append(appConfig.isEnableUploadProcess());
        sb.append(", uploadType=");
        sb.append(uploadType);
        logger.debug("TrackUploadManager", sb.toString(), null, null);
        if (!canFlush() || !ensureUploadProcess()) {
            return;
        }
        if (uploadType == UploadType.REALTIME.value()) {
            uploadRealtime(dataType);
        } else if (uploadType == UploadType.HASH.value()) {
            this.realTimeWorker.flush(dataType);
            uploadHashAllNet(dataType);
            if (NetworkUtil.INSTANCE.isWifiConnected(appConfig.getContext())) {
                uploadHashWifi(dataType);
            }
        } else if (uploadType == UploadType.TIMING.value()) {
            this.realTimeWorker.flush(dataType);
            uploadTimingAllNet(dataType);
            if (NetworkUtil.INSTANCE.isWifiConnected(appConfig.getContext())) {
                uploadTimingWifi(dataType);
            }
        } else {
            Logger errorLogger = TrackExtKt2.getLogger();
            errorLogger.warn(TAG, "uploadType=[" + uploadType + "] is error", null, null);
        }
    }

    @Override
    public void flushPending() {
        this.worker.flushAll();
    }

    @Override
    public void flushAll() {
        Logger logger = TrackExtKt2.getLogger();
        StringBuilder sb = new StringBuilder("appId=[");
        sb.append(this.appId);
        sb.append("] flushAll isMainProcess=");
        sb.append(ProcessUtil.INSTANCE.isMainProcess());
        sb.append(", enableUploadProcess =");
        sb.append(AppConfig2.INSTANCE.isEnableUploadProcess());
        logger.debug("TrackUploadManager", sb.toString(), null, null);
        if (!canFlush() || !ensureUploadProcess()) {
            return;
        }
        flushByDataType(DataType.BIZ.value());
        flushByDataType(DataType.TECH.value());
    }

    // Asks the upload process, through the content provider, to run the checked flush.
    @VisibleForTesting(otherwise = 2)
    public final void flushCheckRemote(long appId, int count, int uploadType, int dataType) {
        Logger logger = TrackExtKt2.getLogger();
        StringBuilder sb = new StringBuilder();
        sb.append("appId=[");
        sb.append(appId);
        sb.append("] flushCheckRemote count=");
        sb.append(count);
        sb.append(", uploadType=");
        sb.append(uploadType);
        sb.append(", dataType=");
        sb.append(dataType);
        sb.append(" enableUploadProcess=");
        AppConfig2 appConfig = AppConfig2.INSTANCE;
        sb.append(appConfig.isEnableUploadProcess());
        logger.debug("TrackUploadManager", sb.toString(), null, null);
        Object result = null;
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = EventProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            bundle.putInt("num", count);
            bundle.putInt("uploadType", uploadType);
            bundle.putInt("dataType", dataType);
            result = (contentResolver.call(uri, "flushCheck", (String) null, bundle));
        } catch (Throwable throwable) {
            result = throwable;
        }
        Throwable error = (result instanceof Throwable ? (Throwable) result : null);
        if (error != null) {
            Logger errorLogger = TrackExtKt2.getLogger();
            errorLogger.debug(TAG, "appId=[" + appId + "] dataType=[" + dataType + "] " + ("flushCheckRemote: error=" + error), null, null);
        }
    }

    // Asks the upload process, through the content provider, to flush all events of the app.
    @VisibleForTesting(otherwise = 2)
    public final void flushRemote(long appId) {
        Logger logger = TrackExtKt2.getLogger();
        logger.debug(TAG, "appId=[" + appId + "] flushRemote", null, null);
        Object result = null;
        try {
            ContentResolver contentResolver = this.context.getContentResolver();
            Uri uri = EventProviderContract.Companion.getContentUri();
            Bundle bundle = new Bundle();
            bundle.putLong("appId", appId);
            result = (contentResolver.call(uri, "flush", (String) null, bundle));
        } catch (Throwable throwable) {
            result = throwable;
        }
        Throwable error = (result instanceof Throwable ? (Throwable) result : null);
        if (error != null) {
            Logger errorLogger = TrackExtKt2.getLogger();
            errorLogger.debug(TAG, "appId=[" + appId + "] flushRemote: error=" + error, null, null);
        }
    }

    @NotNull
    public final UploadWorker getWorker() {
        return this.worker;
    }
}
