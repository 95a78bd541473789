/*
 * Wraps an optional logging library behind a process-wide singleton that writes trace logs to
 * files and uploads them when a server-side config asks for it. A static probe records whether the
 * Logger class can be loaded. init then builds the logger once, giving it a cache directory,
 * device identifiers and the process name. Every logging, flush and upload-check call does nothing
 * unless the library loaded, setEnabled(true) was called and init created the logger. checkUpload
 * asks the library whether an upload is wanted and, when the returned config names this app's
 * trace package, uploads the records for the config's time window.
 */
package app.log.upload;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import app.os.version.AppInfo;
import app.os.version.DeviceIdManager;
import app.security.crypto.TrackExtKt;

import com.oplus.log.Logger;
import com.oplus.log.Settings;
import com.oplus.log.uploader.UploadManager;
import com.oplus.nearx.track.internal.utils.ProcessUtil;
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;

/**
 * HLog对外提供的接口
 */

public class HLogService {
    // 判断HLog是否可用
    private static boolean loggerAvailable = false;
    /**
     * Created on the first getInstance call and shared by all callers afterwards.
     */
    private static HLogService instance = null;
    /**
     * The same tag is passed to both checkUpload and upload, so the check and the upload name the
     * same record tag.
     */
    private final String recordTag = "log_record";

    private Logger logger = null;
    private Context context;
    /**
     * Set only as the last step of init, so repeat calls return early and the logger is built at
     * most once per instance.
     */
    private boolean initialized = false;
    /**
     * 是否开启统计进程运行日志
     */
    private boolean enabled = false;
    /**
     * Set in init to the package name plus ".track", e.g. "com.example.app.track"; checkUpload
     * only uploads for configs carrying exactly this value.
     */
    private String tracePkg;

    static {
        // Loading the class by name throws if the library is absent at runtime; catching Throwable
        // turns that into loggerAvailable=false instead of a failed class initialisation.
        try {
            Class.forName(Logger.class.getName());
            loggerAvailable = true;
        } catch (Throwable e) { // NOSONAR
            loggerAvailable = false;
        }
    }

    private HLogService() {
    }

    public static HLogService getInstance() {
        // The second null check inside the lock stops a thread that passed the first check from
        // creating another instance after a different thread already created one.
        if (instance == null) {
            synchronized (HLogService.class) {
                if (instance == null) {
                    instance = new HLogService();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {

        // Returns silently when the library is missing or init already ran, so callers may call
        // init more than once.
        if (!loggerAvailable || initialized) {
            return;
        }
        // Keeps the application context rather than the one passed in, so an Activity handed to
        // init is not held for the service's lifetime.
        this.context = context.getApplicationContext();

        // The IMEI is read once here and captured by the provider below, which returns this same
        // value on every call.
        final String imei = AppInfo.INSTANCE.getImei(context);
        final DeviceIdManager identityProvider = DeviceIdManager.INSTANCE;

        File baseCacheDir;
        String state = Environment.getExternalStorageState();
        // Uses the external cache when storage is mounted or built in, but still falls back to the
        // internal cache if getExternalCacheDir returns null.
        if (Environment.MEDIA_MOUNTED.equals(state)
                || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                baseCacheDir = context.getExternalCacheDir();
            } else {
                baseCacheDir = context.getCacheDir();
            }
        } else {
            baseCacheDir = context.getCacheDir();
        }

        // For example "<cacheDir>/Statistics/track_log"; the same directory serves as both the log
        // file path and the mmap cache directory.
        String logPath = baseCacheDir.getAbsolutePath() + File.separator + "Statistics" + File.separator + "track_log";
        TrackExtKt.getLogger().d("HLog", "logPath：" + logPath, null, null);
        tracePkg = context.getPackageName() + ".track";
        // fileLogLevel(Log.VERBOSE) lets every log level through to the file; fileExpireDays(7)
        // sets file expiry to 7 days.
        Logger.Builder builder = Logger.newBuilder()
                .withHttpDelegate(new UploadHttpDelegate())
                .logFilePath(logPath)
                .mmapCacheDir(logPath)
                .fileLogLevel(Log.VERBOSE)
                .consoleLogLevel(-1)
                .fileExpireDays(7)
                .setTracePkg(tracePkg)
                .setImeiProvider(new Settings.IImeiProvider() {
                    @Override
                    public String a() {
                        return imei;
                    }
                })
                .setOpenIdProvider(new Settings.IOpenIdProvider() {
                    @Override
                    public String a() {
                        return identityProvider != null ? identityProvider.getGuid() : null;
                    }

                    @Override
                    public String b() {
                        return "";
                    }

                    @Override
                    public String c() {
                        return identityProvider != null ? identityProvider.getDuid() : null;
                    }
                });

        // The process name is set only when it is non-empty; if the call throws, init logs it and
        // goes on with the builder as already configured.
        try {
            String processName = ProcessUtil.INSTANCE.getProcessName();
            if (!TextUtils.isEmpty(processName)) {
                builder.setProcessName(processName);
            }
        } catch (Throwable e) {
            // 旧版HLog不支持setProcessName
            TrackExtKt.getLogger().d("HLog", "HLog don't support setProcessName", null, null);
        }

        logger = builder.create(context);

        // The shown listener only logs upload results: the callback taking a reason logs a
        // failure, the no-argument one logs success.
        logger.setUploaderListener(new UploadManager.UploaderListener() {
            @Override
            public void a(String reason) {
                TrackExtKt.getLogger().d("HLog", "HLog upload Failed. reason: " + reason, null, null);
            }

            @Override
            public void b() {
                TrackExtKt.getLogger().d("HLog", "HLog upload Success!!!", null, null);
            }
        });

        // Reached only after the logger and its listener are set up; if anything above throws,
        // initialized stays false and a later init tries again.
        initialized = true;
    }


    /**
     * 判断HLog是否可用
     */
    public boolean isAvailable() {
        // Reports the result of the static class-load probe, not whether init has run.
        return loggerAvailable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * 后台拉取日志上报配置
     */
    public void checkUpload() {
        if (loggerAvailable && enabled && null != logger) {
            // The callback taking a reason only logs why no upload is needed; the callback taking
            // a config starts the upload after the package check below.
            logger.checkUpload(recordTag, "", new UploadManager.UploadCheckerListener() {
                @Override
                public void a(String reason) {
                    TrackExtKt.getLogger().d("HLog", "onDontNeedUpload. reason:" + reason, null, null);
                }

                @Override
                public void b(UserTraceConfigDto dto) {
                    // A null config, or one for a different trace package, is logged and ignored,
                    // so only configs addressed to this app's tracePkg lead to an upload.
                    if (dto != null && TextUtils.equals(tracePkg, dto.getTracePkg())) {
                        TrackExtKt.getLogger().d("HLog", "onNeedUpload tracePkg:"
                                + dto.getTracePkg() + " traceId:"
                                + dto.getTraceId(), null, null);
                        uploadTraceLog(dto);
                    } else {
                        TrackExtKt.getLogger().d("HLog", "onNeedUpload check packageName exception", null, null);
                    }

                }
            });
        }
    }


    /**
     * 刷新HLog缓存
     */
    public void flush(boolean sync) {
        // 仅在支持HLog的版本调用
        if (loggerAvailable && enabled && null != logger) {
            // Runs only under the same three conditions as the logging methods; sync is passed to
            // the library unchanged.
            logger.flush(sync);
        }
    }

    private void uploadTraceLog(final UserTraceConfigDto userTraceConfigDto) {
        if (null != userTraceConfigDto) {
            if (null != logger) {
                // The numeric trace id is sent as a string with the config's begin and end times;
                // a force value of 1 maps to true and any other value to false.
                logger.upload(recordTag, String.valueOf(userTraceConfigDto.getTraceId()),
                        userTraceConfigDto.getBeginTime(), userTraceConfigDto.getEndTime(),
                        1 == userTraceConfigDto.getForce(), "");
            }
        } else {
            TrackExtKt.getLogger().d("HLog", "LogService or userTraceConfigDto is null", null, null);
        }
    }


    /**
     * 以下是封装HLog API
     */
    public void logVerbose(String tag, String msg) {
        // All five log methods share this guard, so messages sent before init, while disabled or
        // without the library are dropped silently.
        if (loggerAvailable && enabled && null != logger) {
            logger.getSimpleLog().v(tag, msg);
        }
    }

    public void logDebug(String tag, String msg) {
        if (loggerAvailable && enabled && null != logger) {
            logger.getSimpleLog().d(tag, msg);
        }
    }

    public void logWarn(String tag, String msg) {
        if (loggerAvailable && enabled && null != logger) {
            logger.getSimpleLog().w(tag, msg);
        }
    }

    public void logError(String tag, String msg) {
        if (loggerAvailable && enabled && null != logger) {
            logger.getSimpleLog().e(tag, msg);
        }
    }

    public void logInfo(String tag, String msg) {
        if (loggerAvailable && enabled && null != logger) {
            logger.getSimpleLog().i(tag, msg);
        }
    }
}
