package com.heytap.mspsdk.proxy;

/** Stand-in for the platform connector's step tracer. */
public interface Tracer {
    void trace(String step);
}
