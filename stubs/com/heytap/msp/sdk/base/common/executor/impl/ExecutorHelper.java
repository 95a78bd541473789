/*
 * Stand-in for the service platform client SDK's shared worker pool.
 */
package com.heytap.msp.sdk.base.common.executor.impl;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHelper {
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "msp-worker");
        t.setDaemon(true);
        return t;
    });

    private ExecutorHelper() {
    }

    public static ExecutorService getExecutor() {
        return EXECUTOR;
    }
}
