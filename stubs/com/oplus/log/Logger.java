/*
 * Stand-in for the vendor log SDK (outside code, no registry serves it). It writes log lines at or
 * above the file level to <logFilePath>/<process>_<yyyyMMdd>.log (buffered until flush, as the
 * SDK's memory cache is), drops files older than the expiry, and talks to the log server only
 * through the app's IHttpDelegate. The server's base URL is the system property
 * "com.oplus.log.server"; without it, checks report that no server is set.
 *   checkUpload: GET <server>/usertrace/config?tracePkg=&imei=&openId=&duid= ; a config for this
 *                trace package with a trace id goes to the listener's b(dto), anything else to a().
 *   upload:      the log files written within [begin, end] (all when forced), joined into one file,
 *                POSTed to <server>/usertrace/upload?traceId=&tracePkg= ; on 200 the result is
 *                reported by a POST to <server>/usertrace/report?traceId=&code=200.
 */
package com.oplus.log;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.oplus.log.uploader.IHttpDelegate;
import com.oplus.log.uploader.ResponseWrapper;
import com.oplus.log.uploader.UploadManager;
import com.usertrace.cdo.usertrace.domain.dto.UserTraceConfigDto;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Logger {

    public static final String SERVER_PROPERTY = "com.oplus.log.server";

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

    private final Builder settings;

    private final File dir;

    private final StringBuilder buffer = new StringBuilder();

    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> new Thread(r, "hlog-stand-in"));

    private final SimpleLog simpleLog = new SimpleLog();

    private UploadManager.UploaderListener uploaderListener;

    private Logger(Builder settings) {
        this.settings = settings;
        this.dir = new File(settings.logFilePath);
        dir.mkdirs();
        long oldest = System.currentTimeMillis() - settings.fileExpireDays * DAY_MS;
        File[] files = dir.listFiles();
        if (files != null && settings.fileExpireDays > 0) {
            for (File f : files) {
                if (f.getName().endsWith(".log") && f.lastModified() < oldest) {
                    f.delete();
                }
            }
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public SimpleLog getSimpleLog() {
        return simpleLog;
    }

    public void setUploaderListener(UploadManager.UploaderListener listener) {
        this.uploaderListener = listener;
    }

    /** The file today's lines go to. */
    public File getLogFile() {
        String process = settings.processName == null ? "main" : settings.processName.replaceAll("[^A-Za-z0-9._-]", "_");
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return new File(dir, process + "_" + day + ".log");
    }

    public void flush(boolean sync) {
        if (sync) {
            writeBuffer();
        } else {
            worker.execute(this::writeBuffer);
        }
    }

    private void writeBuffer() {
        String text;
        synchronized (buffer) {
            text = buffer.toString();
            buffer.setLength(0);
        }
        if (text.isEmpty()) {
            return;
        }
        dir.mkdirs();
        try (FileWriter out = new FileWriter(getLogFile(), true)) {
            out.write(text);
        } catch (IOException e) {
            Log.e("HLog", "write failed", e);
        }
    }

    private static String server() {
        String base = System.getProperty(SERVER_PROPERTY);
        return base == null || base.isEmpty() ? null : base.replaceAll("/+$", "");
    }

    public void checkUpload(String recordTag, String extra, UploadManager.UploadCheckerListener listener) {
        worker.execute(() -> {
            String base = server();
            if (base == null) {
                listener.a("no log server set");
                return;
            }
            Uri url = Uri.parse(base + "/usertrace/config").buildUpon()
                    .appendQueryParameter("tracePkg", settings.tracePkg)
                    .appendQueryParameter("imei", settings.imeiProvider == null ? "" : String.valueOf(settings.imeiProvider.a()))
                    .appendQueryParameter("openId", settings.openIdProvider == null ? "" : String.valueOf(settings.openIdProvider.a()))
                    .appendQueryParameter("duid", settings.openIdProvider == null ? "" : String.valueOf(settings.openIdProvider.c()))
                    .build();
            UserTraceConfigDto dto = settings.httpDelegate == null ? null : settings.httpDelegate.a(url.toString());
            if (dto == null || dto.getTraceId() == 0 || dto.getTracePkg() == null || dto.getTracePkg().isEmpty()) {
                listener.a("no trace config");
            } else {
                listener.b(dto);
            }
        });
    }

    public void upload(String recordTag, String traceId, long beginTime, long endTime, boolean force, String extra) {
        worker.execute(() -> {
            writeBuffer();
            String base = server();
            if (base == null || settings.httpDelegate == null) {
                failed("no log server set");
                return;
            }
            List<File> files = new ArrayList<>();
            File[] all = dir.listFiles();
            if (all != null) {
                for (File f : all) {
                    long t = f.lastModified();
                    if (f.getName().endsWith(".log") && (force || (t >= beginTime && t <= endTime))) {
                        files.add(f);
                    }
                }
            }
            if (files.isEmpty()) {
                failed("no log in range");
                return;
            }
            File joined = new File(dir, "upload_" + traceId + ".txt");
            try (OutputStream out = new FileOutputStream(joined)) {
                byte[] chunk = new byte[4096];
                for (File f : files) {
                    try (InputStream in = new FileInputStream(f)) {
                        int n;
                        while ((n = in.read(chunk)) > 0) {
                            out.write(chunk, 0, n);
                        }
                    }
                }
            } catch (IOException e) {
                failed("cannot read logs: " + e.getMessage());
                return;
            }
            String query = "?traceId=" + Uri.encode(traceId) + "&tracePkg=" + Uri.encode(settings.tracePkg);
            ResponseWrapper answer = settings.httpDelegate.d(base + "/usertrace/upload" + query, joined);
            joined.delete();
            if (answer == null || answer.getCode() != 200) {
                failed("upload failed: " + (answer == null ? "no answer" : answer.getCode()));
                return;
            }
            settings.httpDelegate.c(base + "/usertrace/report?traceId=" + Uri.encode(traceId) + "&code=200");
            if (uploaderListener != null) {
                uploaderListener.b();
            }
        });
    }

    private void failed(String reason) {
        if (uploaderListener != null) {
            uploaderListener.a(reason);
        }
    }

    private void write(int priority, String tag, String msg) {
        if (settings.consoleLogLevel >= 0 && priority >= settings.consoleLogLevel) {
            Log.println(priority, tag, msg);
        }
        if (priority >= settings.fileLogLevel) {
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            synchronized (buffer) {
                buffer.append(time).append(' ').append("VDIWE".charAt(Math.max(0, Math.min(4, priority - Log.VERBOSE))))
                        .append(' ').append(tag).append(": ").append(msg).append('\n');
            }
        }
    }

    /** Line logging by level. */
    public final class SimpleLog {
        public void v(String tag, String msg) {
            write(Log.VERBOSE, tag, msg);
        }

        public void d(String tag, String msg) {
            write(Log.DEBUG, tag, msg);
        }

        public void i(String tag, String msg) {
            write(Log.INFO, tag, msg);
        }

        public void w(String tag, String msg) {
            write(Log.WARN, tag, msg);
        }

        public void e(String tag, String msg) {
            write(Log.ERROR, tag, msg);
        }
    }

    public static final class Builder {
        private IHttpDelegate httpDelegate;
        private String logFilePath;
        private String mmapCacheDir;
        private int fileLogLevel = Log.VERBOSE;
        private int consoleLogLevel = -1;
        private int fileExpireDays = 7;
        private String tracePkg = "";
        private Settings.IImeiProvider imeiProvider;
        private Settings.IOpenIdProvider openIdProvider;
        private String processName;

        public Builder withHttpDelegate(IHttpDelegate delegate) {
            this.httpDelegate = delegate;
            return this;
        }

        public Builder logFilePath(String path) {
            this.logFilePath = path;
            return this;
        }

        public Builder mmapCacheDir(String dir) {
            this.mmapCacheDir = dir;
            return this;
        }

        public Builder fileLogLevel(int level) {
            this.fileLogLevel = level;
            return this;
        }

        public Builder consoleLogLevel(int level) {
            this.consoleLogLevel = level;
            return this;
        }

        public Builder fileExpireDays(int days) {
            this.fileExpireDays = days;
            return this;
        }

        public Builder setTracePkg(String tracePkg) {
            this.tracePkg = tracePkg;
            return this;
        }

        public Builder setImeiProvider(Settings.IImeiProvider provider) {
            this.imeiProvider = provider;
            return this;
        }

        public Builder setOpenIdProvider(Settings.IOpenIdProvider provider) {
            this.openIdProvider = provider;
            return this;
        }

        public Builder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public Logger create(Context context) {
            if (logFilePath == null) {
                logFilePath = new File(context.getFilesDir(), "hlog").getAbsolutePath();
            }
            return new Logger(this);
        }
    }
}
