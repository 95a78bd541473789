/*
 * Stand-in for the client SDK's file download: fetches a URL into a file on the calling thread
 * with progress in percent. Failure codes: 1 = server answer, 2 = network, 4 = cancelled.
 */
package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadManager {
    private static final DownloadManager INSTANCE = new DownloadManager();
    private final ConcurrentHashMap<String, Call> running = new ConcurrentHashMap<>();
    private final Set<String> cancelled = ConcurrentHashMap.newKeySet();

    public interface OnDownloadListener {
        void onDownloadSuccess();

        void onDownloadFailed(int code, String msg);

        void onDownloading(int progress);
    }

    public static DownloadManager get() {
        return INSTANCE;
    }

    public boolean isUrlInCallQueue(String url) {
        return running.containsKey(url);
    }

    public void cancel(String url) {
        cancelled.add(url);
        Call call = running.get(url);
        if (call != null) {
            call.cancel();
        }
    }

    public void download(Context context, String url, String dir, String md5, String fileName, OnDownloadListener listener) {
        cancelled.remove(url);
        Call call = OkHttpUtil.get().newCall(new Request.Builder().url(url).get().build());
        running.put(url, call);
        File folder = new File(dir);
        folder.mkdirs();
        File target = new File(folder, fileName);
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                listener.onDownloadFailed(1, "download answer " + response.code());
                return;
            }
            long total = body.contentLength();
            long done = 0;
            int lastProgress = -1;
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        listener.onDownloading(progress);
                    }
                }
            }
            listener.onDownloadSuccess();
        } catch (IOException e) {
            target.delete();
            listener.onDownloadFailed(cancelled.remove(url) ? 4 : 2, String.valueOf(e.getMessage()));
        } finally {
            running.remove(url);
        }
    }
}
