/*
 * Stand-in for the optional v2 statistics SDK (outside code, no registry serves it): whether the
 * SDK is ready. It becomes true once an app's context is asked for over an app that the built
 * tracking SDK has initialised.
 */
package com.heytap.nearx.track;

public final class NearxTrackHelper {
    public static volatile boolean hasInit;

    private NearxTrackHelper() {
    }
}
