package com.heytap.msp.sdk.common.utils;

import android.content.Context;

import com.heytap.msp.sdk.base.common.log.MspLog;

import f.a0;
import f.u;
import f.y;

import java.io.IOException;

/**
 * add common request header
 */
public class PublicParamInterceptor implements u {
    public static final String TAG = "PublicParamInterceptor";
    private static final String REQ_HEADER_OUID = "msp_uid";
    private Context mContext;

    /**
     * The context is kept for the interceptor's lifetime and read again on every request.
     */
    public PublicParamInterceptor(Context context) {
        this.mContext = context;
    }

    @Override
    public a0 intercept(u.a_2 chain) throws IOException {
        y.a_2 builder = chain.a().n();
        String ouid = SdkUtil.getOuid(mContext);
        // Only a non-empty, purely alphanumeric ouid is attached; any other value leaves the
        // header off, but the request is still sent.
        if (ouid.matches("^[0-9a-zA-Z]+$")) {
            builder.a(REQ_HEADER_OUID, ouid);
        } else {
            MspLog.error(TAG, "ouid format error");
        }

        y request = builder.b();
        MspLog.debug(TAG, () -> "intercept, =" + request.k());
        return chain.f(request);
    }
}
