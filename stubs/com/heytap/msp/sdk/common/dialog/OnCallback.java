package com.heytap.msp.sdk.common.dialog;

/** Stand-in for the client SDK's dialog buttons callback. */
public interface OnCallback {
    void confirm();

    void cancel();
}
