/*
 * Reads a system property and returns the given default when the lookup gives null.
 */
package com.heytap.nearx.tangramconfig.device

import com.heytap.nearx.tangramconfig.util.SystemPropertyUtils

object OSUtils {
    @JvmStatic
    fun getSystemProperty(key: String, def: String): String = SystemPropertyUtils.get(key) ?: def
}
