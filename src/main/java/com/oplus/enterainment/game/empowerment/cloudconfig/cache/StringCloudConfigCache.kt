/*
 * Serves string configs from a process-wide map, falling back to shared preferences on a miss and
 * copying any value found there into the map. Saves reach the map at once and shared preferences
 * later, on the IO pool.
 */
package com.oplus.enterainment.game.empowerment.cloudconfig.cache

import app.cloudconfig.cache.CacheInterface
import app.log.core.ErrorReporter
import app.log.core.Logger2
import app.os.version.SpUtil
import app.threadpool.ThreadPools
import java.util.concurrent.ConcurrentHashMap

/**
 * String twin of [app.cloudconfig.cache.BooleanCloudConfigCache]: memory in front of shared
 * preferences; a save updates memory at once and writes shared preferences off the calling thread.
 */
object StringCloudConfigCache : CacheInterface<String> {

    private const val TAG = "EmpowermentCloudConfig"

    private val memory = ConcurrentHashMap<String, String>()

    override fun getConfigFromCache(key: String?, defaultValue: String?): String? {
        // A null key never reaches either store.
        if (key == null) return defaultValue
        memory[key]?.let { return it }
        return try {
            // A null from shared preferences gives the default and adds no map entry, so the next
            // read asks shared preferences again.
            val value = SpUtil.getInstance().getString(key) ?: return defaultValue
            Logger2.debugTagged(TAG, "Miss on memory, Found config in SP: $value")
            memory[key] = value
            value
        } catch (e: Exception) {
            ErrorReporter.report(e)
            defaultValue
        }
    }

    override fun saveConfigToCache(key: String?, value: String?) {
        // ConcurrentHashMap takes no nulls, so a null key or value is dropped before either store
        // is touched.
        if (key == null || value == null) return
        ThreadPools.INSTANCE.executeIo {
            try {
                SpUtil.getInstance().putString(key, value)
            } catch (e: Exception) {
                ErrorReporter.report(e)
            }
        }
        Logger2.debugTagged(TAG, "save (key: $key , value: $value) to map")
        // The map is written on the calling thread, so a read right after a save sees the value
        // even before the IO write finishes.
        memory[key] = value
    }
}
