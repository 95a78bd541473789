/*
 * Stores app-id rows (AppIds) and per-app settings (AppConfig) in a TapDatabase, with each write
 * done as an upsert: query by app_id, then update chosen columns or insert the whole object. All
 * writes and all database reads run under one lock, so a query and the write that follows it
 * cannot interleave with another call. Ids passed to saveAppIds are also kept in memory, and
 * getAppIds answers from memory once that set is non-empty.
 */
package com.oplus.nearx.track.internal.storage.db.common.dao

import android.content.ContentValues
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import com.heytap.baselib.database.param.TapQuery as a
import java.util.concurrent.CopyOnWriteArraySet

internal class TrackCommonDaoImpl(private val database: TapDatabase) : TrackCommonDao {

    private val lock = Any()

    /**
     * Filled only by saveAppIds, never loaded from the database.
     */
    private val appIdsCache by lazy { CopyOnWriteArraySet<Long>() }

    override fun saveAppIds(appIds: AppIds) {
        synchronized(lock) {
            var item: List<AppIds>? = database.query(
                a(selection = "app_id=${appIds.appId}"),
                AppIds::class.java
            )
            // When the row already exists, only update_time is refreshed, and the other fields of
            // the passed object are not written.
            if (!item.isNullOrEmpty()) {
                var values = ContentValues()
                values.put("update_time", System.currentTimeMillis())
                database.update(values, "app_id=${appIds.appId}", appIds::class.java)
            } else {
                // A new row gets the same timestamp as both create and update time before it is
                // inserted.
                appIds.apply {
                    createTime = System.currentTimeMillis()
                    updateTime = createTime
                }
                database.insert(
                    listOf(appIds),
                    ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                )
            }
            // Runs in both branches, and the set drops duplicate ids.
            appIdsCache.add(appIds.appId)
        }
    }

    // Falls back to the database when the in-memory cache is still empty.
    override fun getAppIds(): Array<Long>? {
        // The emptiness check and the array copy take no lock. The database path returns null if
        // the query yields null.
        return if (appIdsCache.isNotEmpty()) {
            appIdsCache.toTypedArray()
        } else {
            synchronized(lock) {
                database.query(a(), AppIds::class.java)?.map {
                    it.appId
                }?.toTypedArray()
            }
        }
    }

    override fun updateCustomHead(appConfig: AppConfig) {
        synchronized(lock) {
            var item: List<AppConfig>? = database.query(
                a(selection = "app_id=${appConfig.appId}"),
                AppConfig::class.java
            )
            if (!item.isNullOrEmpty()) {
                var values = ContentValues()
                // Only custom_head changes on an existing row, while an insert writes the whole
                // object.
                values.put("custom_head", appConfig.customHead)
                database.update(values, "app_id=${appConfig.appId}", appConfig::class.java)
            } else {
                database.insert(
                    listOf(appConfig),
                    ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                )
            }
        }
    }

    override fun updateAppConfig(appConfig: AppConfig) {
        synchronized(lock) {
            var item: List<AppConfig>? = database.query(
                a(selection = "app_id=${appConfig.appId}"),
                AppConfig::class.java
            )
            if (!item.isNullOrEmpty()) {
                var values = ContentValues()
                // A blank custom head keeps the stored value, but channel is always overwritten.
                // For example, customHead "" with channel "x" updates only channel.
                if (appConfig.customHead.isNotBlank())
                    values.put("custom_head", appConfig.customHead)
                values.put("channel", appConfig.channel)
                database.update(values, "app_id=${appConfig.appId}", appConfig::class.java)
            } else {
                database.insert(
                    listOf(appConfig),
                    ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                )
            }
        }
    }

    override fun getAppConfig(appId: Long): AppConfig? {
        synchronized(lock) {
            var result = database.query(
                a(selection = "app_id=$appId"), AppConfig::class.java
            )

            // If several rows match, the first one is returned.
            if (null != result && result.isNotEmpty()) {
                return result[0]
            }
            return null
        }
    }

    companion object {
        private const val TAG = "TrackCommonDaoImpl"
        private const val DB_NAME = "track_sqlite_common"
        private const val DB_VERSION = 1
    }
}
