package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import com.heytap.msp.sdk.base.MspServiceManager;
import com.heytap.msp.sdk.base.common.executor.impl.ExecutorHelper;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.DataMasker;

import f.e_2;
import f.f_2;
import f.j_2;
import f.t;
import f.x;
import f.y;
import f.z;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class OkHttpUtil {
    private static final String TAG = "OkHttpUtil";
    private static final x M_OKHTTP_CLIENT;

    static {
        // Built once when the class loads, so MspServiceManager must already hold its context by
        // the first use of this class; every request sent from this class shares this setup.
        x.a_2 builder = new x.a_2()
                .m(new j_2(5, 5L, TimeUnit.SECONDS))
                .k(10L, TimeUnit.SECONDS)
                .j0(5L, TimeUnit.SECONDS)
                .c(new PublicParamInterceptor(MspServiceManager.getInstance().getContext()));
        M_OKHTTP_CLIENT = builder.f();
    }

    public static void doGetAsync(Context context, String url, f_2 callback) {
        // Work is handed to the shared executor, so the callback, including the early failure
        // below, may run on a thread other than the caller's.
        ExecutorHelper.getExecutor().execute(() -> {
            MspLog.debug(TAG, () -> "doGetAsync() url:" + DataMasker.mask(url));
            t httpUrl = t.J(url);
            if (httpUrl == null) {
                MspLog.warn(TAG, "doGetAsync() url not acceptable");
                // Callbacks receive a null call here, so they must not rely on the first argument
                // being set.
                callback.onFailure(null, new IOException("url not acceptable"));
                return;
            }
            y.a_2 builder = new y.a_2().B(url).g()
                    .a("Content-Type", "application/json");
            e_2 call = M_OKHTTP_CLIENT.d(builder.b());
            call.k(callback);
        });
    }

    public static void doPostAsync(Context context, String url, String content,
                                   f_2 callback) {
        ExecutorHelper.getExecutor().execute(() -> {
            MspLog.debug(TAG, () -> "doPostAsync() url:" + DataMasker.mask(url));
            t httpUrl = t.J(url);
            if (httpUrl == null) {
                MspLog.error(TAG, "doPostAsync() url not acceptable ");
                callback.onFailure(null, new IOException("url not acceptable"));
                return;
            }
            // Content must be non-null; getBytes encodes it with the platform default charset.
            z requestBody = z.h(null, content.getBytes());
            y.a_2 builder = new y.a_2().B(url).r(requestBody)
                    .a("Content-Type", "application/json");
            e_2 call = M_OKHTTP_CLIENT.d(builder.b());
            call.k(callback);
        });
    }

    /**
     * get OKHttpClient instance
     */
    public static x get() {
        return M_OKHTTP_CLIENT;
    }

    /**
     * check if url is in call queue
     */
    public static boolean isUrlInCallQueue(String url) {
        // An unparseable url is reported as not queued rather than throwing.
        t httpUrl = t.J(url);
        if (httpUrl == null) {
            return false;
        }

        x client = M_OKHTTP_CLIENT;
        List<e_2> runningCalls = client.W().p();
        List<e_2> queuedCalls = client.W().n();

        int size = runningCalls.size() + queuedCalls.size();
        List<e_2> calls = new ArrayList<>(size);
        calls.addAll(runningCalls);
        calls.addAll(queuedCalls);

        if (calls.isEmpty()) {
            return false;
        }

        // A call counts only when its request compares equal to the parsed form of the given url.
        for (e_2 call : calls) {
            y request = call.a();
            if (request != null && httpUrl.equals(request.q())) {
                return true;
            }
        }
        return false;
    }

}
