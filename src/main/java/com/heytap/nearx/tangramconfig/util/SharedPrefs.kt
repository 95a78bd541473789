/*
 * Holds one SharedPreferences file per process, opened by init. Until init has run, every getter
 * returns its default and every setter is ignored.
 */
package com.heytap.nearx.tangramconfig.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The process-wide preferences of the SDK ("<productId>-intervalParameter",
 * "-lastCheckUpdateTime", "-ABSOLUTETIME", the error cache of check-update), one file per process.
 */
object SharedPrefs {
    private const val NAME_PREFIX = "tangram_config_"

    @Volatile
    private var prefs: SharedPreferences? = null

    @JvmStatic
    fun init(context: Context, processName: String) {
        // Double-checked locking on the volatile field opens the file at most once; a later init
        // with another process name keeps the first file.
        if (prefs == null) {
            synchronized(this) {
                if (prefs == null) {
                    // Characters other than letters, digits, underscore, dot and dash become
                    // underscores; for example, "com.app:push" gives
                    // "tangram_config_com.app_push".
                    val name = NAME_PREFIX + processName.replace(Regex("[^A-Za-z0-9_.-]"), "_")
                    prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE)
                }
            }
        }
    }

    @JvmStatic
    @JvmOverloads
    fun getString(key: String, def: String? = null): String? = prefs?.getString(key, def) ?: def

    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, def: Long = 0L): Long = prefs?.getLong(key, def) ?: def

    @JvmStatic
    fun putString(key: String, value: String) {
        prefs?.edit()?.putString(key, value)?.apply()
    }

    @JvmStatic
    fun putLong(key: String, value: Long) {
        prefs?.edit()?.putLong(key, value)?.apply()
    }
}
