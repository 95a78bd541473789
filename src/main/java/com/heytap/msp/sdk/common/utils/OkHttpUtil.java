/*
 * Sends asynchronous GET and POST requests with a JSON content type through one shared OkHttp
 * client, and reports whether a URL is currently running or waiting in that client's dispatcher.
 * Each send moves onto the SDK executor and checks the URL there. It then hands the call to
 * OkHttp's queue, so the callback runs later on an OkHttp thread.
 */
package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import com.heytap.msp.sdk.base.MspServiceManager;
import com.heytap.msp.sdk.base.common.executor.impl.ExecutorHelper;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.DataMasker;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    /**
     * Every request made here goes through this one client, as do any made by callers of get();
     * isUrlInCallQueue can only see calls made on this client.
     */
    private static final OkHttpClient M_OKHTTP_CLIENT;

    static {
        // Keeps at most 5 idle connections, each dropped after 5 seconds idle, and leaves the read
        // timeout at OkHttp's default. The interceptor takes the manager's context once, when this
        // class is first loaded.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(5, 5L, TimeUnit.SECONDS))
                .connectTimeout(10L, TimeUnit.SECONDS)
                .writeTimeout(5L, TimeUnit.SECONDS)
                .addInterceptor(new PublicParamInterceptor(MspServiceManager.getInstance().getContext()));
        M_OKHTTP_CLIENT = builder.build();
    }

    public static void doGetAsync(Context context, String url, Callback callback) {
        ExecutorHelper.getExecutor().execute(() -> {
            MspLog.debug(TAG, () -> "doGetAsync() url:" + DataMasker.extractPathTail(url));
            HttpUrl httpUrl = HttpUrl.parse(url);
            // A URL that does not parse, such as one without an http or https scheme, is reported
            // through onFailure with a null Call. That call runs on the executor thread, not an
            // OkHttp thread, so callbacks must cope with a null Call.
            if (httpUrl == null) {
                MspLog.warn(TAG, "doGetAsync() url not acceptable");
                callback.onFailure(null, new IOException("url not acceptable"));
                return;
            }
            Request.Builder builder = new Request.Builder().url(url).get()
                    .addHeader("Content-Type", "application/json");
            Call call = M_OKHTTP_CLIENT.newCall(builder.build());
            // enqueue returns at once; the dispatcher runs the call and invokes the callback on
            // its own thread.
            call.enqueue(callback);
        });
    }

    public static void doPostAsync(Context context, String url, String content,
                                   Callback callback) {
        ExecutorHelper.getExecutor().execute(() -> {
            MspLog.debug(TAG, () -> "doPostAsync() url:" + DataMasker.extractPathTail(url));
            HttpUrl httpUrl = HttpUrl.parse(url);
            if (httpUrl == null) {
                MspLog.error(TAG, "doPostAsync() url not acceptable ");
                callback.onFailure(null, new IOException("url not acceptable"));
                return;
            }
            // The body carries no media type of its own, so the JSON type comes only from the
            // header added below; getBytes encodes with the platform default charset.
            RequestBody requestBody = RequestBody.create(null, content.getBytes());
            Request.Builder builder = new Request.Builder().url(url).post(requestBody)
                    .addHeader("Content-Type", "application/json");
            Call call = M_OKHTTP_CLIENT.newCall(builder.build());
            call.enqueue(callback);
        });
    }

    /**
     * get OKHttpClient instance
     */
    public static OkHttpClient get() {
        return M_OKHTTP_CLIENT;
    }

    /**
     * check if url is in call queue
     */
    public static boolean isUrlInCallQueue(String url) {
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            return false;
        }

        OkHttpClient client = M_OKHTTP_CLIENT;
        // The running and queued calls are read as two separate lists and merged into one for the
        // scan.
        List<Call> runningCalls = client.dispatcher().runningCalls();
        List<Call> queuedCalls = client.dispatcher().queuedCalls();

        int size = runningCalls.size() + queuedCalls.size();
        List<Call> calls = new ArrayList<>(size);
        calls.addAll(runningCalls);
        calls.addAll(queuedCalls);

        if (calls.isEmpty()) {
            return false;
        }

        for (Call call : calls) {
            Request request = call.request();
            // Matching uses equality of the parsed HttpUrl, so the whole URL must match, query
            // string included; the same path with a different query does not count.
            if (request != null && httpUrl.equals(request.url())) {
                return true;
            }
        }
        return false;
    }

}
