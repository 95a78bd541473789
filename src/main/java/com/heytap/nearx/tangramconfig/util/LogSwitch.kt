package com.heytap.nearx.tangramconfig.util

/**
 * The global debug switch of the SDK logs: the system property "debug.tangram.config.log" set to
 * "true".
 */
object LogSwitch {
    @JvmStatic
    fun isDebugEnabled(): Boolean = SystemPropertyUtils.get("debug.tangram.config.log") == "true"
}
