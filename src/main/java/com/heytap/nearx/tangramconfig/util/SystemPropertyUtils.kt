package com.heytap.nearx.tangramconfig.util

/**
 * Reads Android system properties (android.os.SystemProperties, through reflection); null when
 * the property is unset or cannot be read.
 */
object SystemPropertyUtils {
    @JvmStatic
    fun get(key: String): String? = try {
        val value = Class.forName("android.os.SystemProperties")
            .getMethod("get", String::class.java)
            .invoke(null, key) as String?
        if (value.isNullOrEmpty()) null else value
    } catch (e: Throwable) {
        null
    }
}
