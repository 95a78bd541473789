package com.heytap.msp.sdk.base.callback;

/** Stand-in for the client SDK's callback, called on a worker thread. */
public interface NoMainThreadCallback<T> {
    void callback(T t);
}
