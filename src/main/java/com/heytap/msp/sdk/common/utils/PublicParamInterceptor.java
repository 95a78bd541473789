/*
 * Adds a msp_uid header carrying the SDK's ouid to every request on the client it is installed in,
 * then passes the rebuilt request down the chain.
 */
package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import com.heytap.msp.sdk.base.common.log.MspLog;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * add common request header
 */
public class PublicParamInterceptor implements Interceptor {
    public static final String TAG = "PublicParamInterceptor";
    private static final String REQ_HEADER_OUID = "msp_uid";
    private Context mContext;

    public PublicParamInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        String ouid = SdkUtil.getOuid(mContext);
        // Only a non-empty string of ASCII letters and digits is sent. An empty ouid, or one
        // containing a dash, fails the check, and the request still proceeds, just without the
        // header.
        if (ouid.matches("^[0-9a-zA-Z]+$")) {
            builder.addHeader(REQ_HEADER_OUID, ouid);
        } else {
            MspLog.error(TAG, "ouid format error");
        }

        Request request = builder.build();
        MspLog.debug(TAG, () -> "intercept, =" + request.headers());
        return chain.proceed(request);
    }
}
