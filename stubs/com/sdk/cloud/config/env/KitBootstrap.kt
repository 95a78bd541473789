// Stand-in for the kit client library (see CallbackManager): start-up of the client, and the
// switch that turns the kit off for this process (system property "cloudconfig.kit.disabled").
package com.sdk.cloud.config.env

import android.content.Context
import com.sdk.cloud.config.kit.CallbackManager

object KitBootstrap {
    /** Whether the kit app was found when the client started. */
    @Volatile
    var kitInstalled = false
        private set

    @JvmStatic
    fun prepare(context: Context) {
        kitInstalled = CallbackManager.isEnabled(context)
    }
}

object KitEnv {
    @JvmStatic
    fun isDisabled(): Boolean = System.getProperty("cloudconfig.kit.disabled") == "true"
}
