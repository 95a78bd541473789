/*
 * Gives the app one shared entry point to the common track storage DAO. The DAO is created lazily
 * on first request, and its kind depends on compatible mode. In compatible mode it reads and
 * writes a local TapDatabase holding the AppConfig and AppIds tables. Otherwise it goes through a
 * remote proxy built from the context, and this object never opens the local database.
 */
package com.oplus.nearx.track.internal.storage.db

import android.content.Context
import androidx.sqlite.db.SupportSQLiteDatabase
import com.heytap.baselib.database.DbConfig
import com.heytap.baselib.database.DbCallback
import com.heytap.baselib.database.TapDatabase
import com.oplus.nearx.track.internal.common.config.AppConfig2 as GlobalConfigHelper
import app.security.crypto.getLogger
import com.oplus.nearx.track.internal.storage.db.common.dao.TrackCommonDao
import com.oplus.nearx.track.internal.storage.db.common.dao.TrackCommonDaoImpl
import track.common.dao.TrackCommonDaoRemoteProxy
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import com.oplus.nearx.track.internal.utils.ProcessUtil

object TrackCommonDbManager {


    private const val TAG: String = "TrackCommonDbManager"

    /**
     * The context is resolved on first use, so GlobalConfigHelper must hold a context before the
     * database or DAO is first touched.
     */
    private val context: Context by lazy { GlobalConfigHelper.getContext() }

    const val COMMON_DB_NAME = "track_sqlite_common"


    const val COMMON_DB_VERSION = 1


    // Outside the main process in compatible mode, each process uses its own database file
    private val dbName: String =
        if (!ProcessUtil.isMainProcess && GlobalConfigHelper.isAppConfigCompatibleMode()) {
            COMMON_DB_NAME + "_" + ProcessUtil.getSafeProcessName()
        } else {
            COMMON_DB_NAME
        }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first callers still share a single
     * database instance.
     */
    private val commonDatabase: TapDatabase by lazy {
        TapDatabase(
            context, DbConfig(
                dbName,
                COMMON_DB_VERSION,
                arrayOf(
                    AppConfig::class.java, AppIds::class.java

                ), DowngradeCallback()
            )
        ).also {
            getLogger().d(
                TAG, "tapDatabase create in threadId=" + Thread.currentThread().id
            )
        }
    }

    private val commonDao: TrackCommonDao by lazy {
        // Compatible mode is read only once, on the first call, so later mode changes do not swap
        // the DAO.
        if (GlobalConfigHelper.isAppConfigCompatibleMode())
            TrackCommonDaoImpl(commonDatabase)
        else TrackCommonDaoRemoteProxy(context)
    }

    class DowngradeCallback : DbCallback() {
        /**
         * Only logs the old and new versions.
         */
        override fun onDowngrade(db: SupportSQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            getLogger().d(
                TAG, "downgrade database from version $oldVersion to $newVersion"
            )
        }
    }


    /**
     * Every call returns the same cached DAO instance.
     */
    fun getTrackCommonDao(): TrackCommonDao = commonDao



}
