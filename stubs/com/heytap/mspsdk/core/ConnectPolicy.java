package com.heytap.mspsdk.core;

import android.content.Context;

/** Stand-in for the platform connector's rule whether to check the platform at all. */
public interface ConnectPolicy {
    boolean shouldCheck(Context context);
}
