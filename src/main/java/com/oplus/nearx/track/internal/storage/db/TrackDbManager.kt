/*
 * Opens one SQLite database per app id and hands out the data-access objects for track events and
 * balance records. The init block reads the upload-process flag first, then builds the database
 * name, opens the database and resolves its file path. The two DAOs are created lazily on first
 * access. When the upload process is enabled they work on this database directly; otherwise
 * provider-backed DAOs built from the app context are used, although the database is still opened
 * here.
 */
package com.oplus.nearx.track.internal.storage.db

import com.heytap.baselib.database.DbConfig
import com.heytap.baselib.database.DbCallback
import app.security.crypto.logger
import com.heytap.baselib.database.TapDatabase
import com.oplus.nearx.track.internal.common.config.AppConfig2 as GlobalConfigHelper
import app.security.crypto.getLogger
import core.statistics.balance.dao.BalanceEventDao
import com.oplus.nearx.track.internal.storage.db.app.balance.dao.BalanceEventDaoImpl
import core.statistics.balance.dao.BalanceEventDaoProviderImpl
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import track.event.dao.TrackEventDao
import track.event.dao.TrackEventDaoImpl
import track.event.dao.TrackEventDaoProviderImpl
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.utils.ProcessUtil
import java.io.File

class TrackDbManager(private val appId: Long) {
    private val enableUploadProcess: Boolean
    private val database: TapDatabase
    private val databaseFile: File
    // Outside the main process with upload process enabled, the file name also carries the process name
    private val dbName: String by lazy {
        logger.debug("TrackDbManager", "dbName: " + ProcessUtil.isMainProcess + ", " + this.enableUploadProcess)
        // Example: appId 1001 in the main process gives "track_sqlite_1001"; in a non-main process
        // named "x" with upload enabled it gives "track_sqlite_x_1001".
        return@lazy if (!ProcessUtil.isMainProcess && this.enableUploadProcess) {
            "track_sqlite_${ProcessUtil.getProcessName()}_${this.appId}"
        } else {
            "track_sqlite_${this.appId}"
        }
    }
    /**
     * The choice of implementation is made once, on the first getTrackEventDao call. The direct
     * implementation also receives the database file path resolved in init.
     */
    private val trackDataDao: TrackEventDao by lazy {
        getLogger().debug("TrackDbManager", "appId=" + this.appId + ",  trackDataDao isMainProcess=" + ProcessUtil.isMainProcess)
        return@lazy if (this.enableUploadProcess) TrackEventDaoImpl(this.appId, getDatabase(), this.databaseFile) else TrackEventDaoProviderImpl(this.appId, GlobalConfigHelper.getContext())
    }

    /**
     * Same choice as trackDataDao, but the direct balance implementation gets only the database,
     * not its file.
     */
    private val balanceDataDao: BalanceEventDao by lazy {
        getLogger().debug("TrackDbManager", "appId=" + this.appId + ", balanceDataDao isMainProcess=" + ProcessUtil.isMainProcess)
        return@lazy if (this.enableUploadProcess) BalanceEventDaoImpl(this.appId, getDatabase()) else BalanceEventDaoProviderImpl(this.appId, GlobalConfigHelper.getContext())
    }

    fun getBalanceEventDao(): BalanceEventDao = balanceDataDao

    fun getDatabase(): TapDatabase = this.database

    fun getTrackEventDao(): TrackEventDao = trackDataDao

    inner class DbDowngradeCallback : DbCallback() {
        /**
         * Only logs the versions; the schema is left untouched on downgrade.
         */
        public override fun onDowngrade(db: androidx.sqlite.db.SupportSQLiteDatabase?, oldVersion: Int, newVersion: Int) {
            getLogger().debug(TAG, "downgrade database from version $oldVersion to $newVersion")
        }
    }

    companion object {
        const val FILE_NAME_TRACK_SQLITE = "track_sqlite"
        private const val TAG = "TrackDbManager"
        /**
         * Same value as the version literal passed to DbConfig in init.
         */
        const val DB_VERSION = 4
        /**
         * Lists the eight entity classes registered as tables in the database.
         */
        val dbTableClazzList: Array<Class<*>> = arrayOf(TrackEventAllNet::class.java, TrackEventWifi::class.java, TrackEventRealTime::class.java, TrackEventHashWifi::class.java, TrackEventHashAllNet::class.java, BalanceCompleteness::class.java, BalanceRealtimeCompleteness::class.java, BalanceHashCompleteness::class.java)
    }

    init {
        // Must be assigned before dbName is first read on the next line, because the lazy name
        // reads this flag once and caches the result.
        enableUploadProcess = GlobalConfigHelper.isEnableUploadProcess()
        database = TapDatabase(GlobalConfigHelper.getContext(), DbConfig(dbName, 4, dbTableClazzList, DbDowngradeCallback()))
        getLogger().debug("TrackDbManager", "tapDatabase create in threadId=" + Thread.currentThread().id)
        // Keeps SQLite in rollback-journal mode rather than write-ahead logging.
        database.openHelper().setWriteAheadLoggingEnabled(false)
        // Resolved from the same cached dbName, so it points at the file opened above.
        databaseFile = GlobalConfigHelper.getContext().getDatabasePath(dbName)
    }
}
