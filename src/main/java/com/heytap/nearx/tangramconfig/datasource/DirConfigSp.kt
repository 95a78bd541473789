package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import android.content.SharedPreferences
import java.io.File

/**
 * The preferences file of one condition directory: product version, condition dimension and the
 * version of each config.
 */
internal class DirConfigSp(private val context: Context, private val name: String) {

    private val sp: SharedPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getInt(key: String, def: Int): Int = sp.getInt(key, def)

    fun putInt(key: String, value: Int) {
        sp.edit().putInt(key, value).commit()
    }

    fun getBoolean(key: String, def: Boolean): Boolean = sp.getBoolean(key, def)

    fun putBoolean(key: String, value: Boolean) {
        sp.edit().putBoolean(key, value).commit()
    }

    fun clearCache(key: String) {
        sp.edit().remove(key).commit()
    }

    /** The directory that holds the preference files of this app. */
    fun getSpDir(): File? = File(context.applicationInfo.dataDir, "shared_prefs").takeIf { it.isDirectory }

    fun deleteSharePreference(context: Context, name: String) {
        context.getSharedPreferences(name, Context.MODE_PRIVATE).edit().clear().commit()
        context.deleteSharedPreferences(name)
    }
}
