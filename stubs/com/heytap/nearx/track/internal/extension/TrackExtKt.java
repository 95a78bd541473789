/*
 * Stand-in for the optional v2 statistics SDK (outside code, no registry serves it): its IO
 * executor, which is the built tracking SDK's executor.
 */
package com.heytap.nearx.track.internal.extension;

import com.oplus.nearx.track.internal.common.config.AppConfig2;

public final class TrackExtKt {
    private TrackExtKt() {
    }

    public static void executeIO(Runnable runnable) {
        AppConfig2.getExecutor().execute(runnable);
    }
}
