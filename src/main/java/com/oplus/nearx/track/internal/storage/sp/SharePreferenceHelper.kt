/*
 * Wraps one SharedPreferences file, opened on first use, behind typed get and put calls. All three
 * companion accessors return the same lazily built helper. Writes go through apply, so a put
 * returns before its value reaches disk, though a get made afterwards already sees it.
 */
package com.oplus.nearx.track.internal.storage.sp

import android.content.Context
import android.content.SharedPreferences
import com.oplus.nearx.track.internal.common.config.AppConfig2

/** The tracking SDK's key-value store, one preferences file per process. */
class SharePreferenceHelper private constructor() {
    private val sp: SharedPreferences by lazy {
        // The file name is track_sdk_ followed by the process name, so each process reads and
        // writes its own values. AppConfig2's context and process are read only here, when the
        // preferences are first touched.
        AppConfig2.getContext().getSharedPreferences("track_sdk_" + AppConfig2.process.getSafeProcessName(), Context.MODE_PRIVATE)
    }

    fun getString(key: String, default: String?): String? = sp.getString(key, default)
    fun putString(key: String, value: String?) = sp.edit().putString(key, value).apply()
    fun getInt(key: String, default: Int): Int = sp.getInt(key, default)
    fun putInt(key: String, value: Int) = sp.edit().putInt(key, value).apply()
    fun getLong(key: String, default: Long): Long = sp.getLong(key, default)
    fun putLong(key: String, value: Long) = sp.edit().putLong(key, value).apply()
    fun getBoolean(key: String, default: Boolean): Boolean = sp.getBoolean(key, default)
    fun putBoolean(key: String, value: Boolean) = sp.edit().putBoolean(key, value).apply()

    companion object {
        private val helper by lazy { SharePreferenceHelper() }

        @JvmStatic
        fun getInstance(): SharePreferenceHelper = helper

        @JvmStatic
        fun getStorage(): SharePreferenceHelper = helper

        @JvmStatic
        fun getSp(): SharePreferenceHelper = helper
    }
}
