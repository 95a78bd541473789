package com.oplus.nearx.track

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.security.crypto.logger
import com.oplus.nearx.track.internal.balance.TrackBalanceManager
import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.config.AppConfig2
import com.oplus.nearx.track.internal.common.content.ContextManager
import com.oplus.nearx.track.internal.common.content.DefaultApkBuildInfo
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.record.TrackRecordManager
import com.oplus.nearx.track.internal.remoteconfig.RemoteAppConfigManager
import com.oplus.nearx.track.internal.remoteconfig.TrackCloudConfigManager
import com.oplus.nearx.track.internal.storage.db.TrackCommonDbManager
import com.oplus.nearx.track.internal.storage.db.TrackDbManager
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds
import com.oplus.nearx.track.internal.upload.UploadRecordManager
import core.statistics.client.RemoteConfigManager
import core.stats.track.sdk.internal.util.NetworkUtil
import org.json.JSONObject
import track.upload.TrackUploadManager
import track.upload.TrackUploadManager2
import java.util.concurrent.ConcurrentHashMap

/**
 * The tracking SDK's entry, one instance per appId. [staticInit] sets the process up once;
 * [init] gives an app its keys and hosts; [track] records an event, which is filtered, stored
 * encrypted in the app's database and uploaded by the upload manager.
 */
class TrackApi private constructor(val appId: Long) {

    /** An app's settings: its key and secret for the collection server and the upload hosts. */
    class Config(
        val appKey: String,
        val appSecret: String,
        val bziUploadHost: String = "",
        val techUploadHost: String = "",
        val channel: String = "",
        val customHead: JSONObject? = null,
        val customClientId: String = "",
        val isUploadLogEnabled: Boolean = false,
        val isDisableNetConnectedFlush: Boolean = false,
        val maxCacheBytes: Long = 10L * 1024 * 1024
    )

    /** The result of one track call: whether the event was recorded. */
    interface TrackCallback {
        fun onResult(eventGroup: String, eventId: String, success: Boolean)
    }

    @Volatile
    private var initialized = false

    /** The app's settings; empty ones until [init]. */
    var config: Config = Config("", "")
        private set

    private val dbManager by lazy { TrackDbManager(appId) }
    private val remoteConfig: RemoteConfigManager by lazy { RemoteAppConfigManager(appId) }
    private val uploads: TrackUploadManager by lazy {
        TrackUploadManager2(appId, dbManager.getTrackEventDao(), remoteConfig)
    }
    private val balances by lazy { TrackBalanceManager(appId, dbManager.getBalanceEventDao()) }
    private val uploadRecords by lazy { UploadRecordManager(appId) }
    private val cloudConfig by lazy { TrackCloudConfigManager(appId, remoteConfig) }

    val recordManager: TrackRecordManager by lazy { TrackRecordManager(this) }

    /** Gives this app its settings; the app's id and config are kept in the common database. */
    fun init(config: Config) {
        this.config = config
        initialized = true
        remoteConfig.init(AppConfig2.env == TrackEnv.TEST)
        remoteConfig.checkUpdate()
        AppConfig2.getExecutor().execute {
            val dao = TrackCommonDbManager.getTrackCommonDao()
            dao.saveAppIds(AppIds(appId = appId))
            dao.updateAppConfig(AppConfig(appId = appId, customHead = config.customHead?.toString().orEmpty(), channel = config.channel))
            UploadLogTask.invoke()
        }
        logger.info(TAG, "appId=[$appId] init")
    }

    @JvmOverloads
    fun track(eventGroup: String, eventId: String, properties: JSONObject?, callback: TrackCallback? = null) {
        val bean = TrackBean(event_group = eventGroup, event_id = eventId, event_info = (properties ?: JSONObject()).toString())
        if (!initialized || !AppConfig2.isEnabled()) {
            logger.warn(TAG, "appId=[$appId] not initialised or disabled, drop $bean")
            callback?.let { handler.post { it.onResult(eventGroup, eventId, false) } }
            return
        }
        AppConfig2.getExecutor().execute {
            recordManager.record(bean, TrackCallbackTask(this, callback, eventGroup, eventId))
        }
    }

    fun getTrackDbManager(): TrackDbManager = dbManager

    fun getBalanceManager(): TrackBalanceManager = balances

    fun getRemoteConfigManager(): RemoteConfigManager = remoteConfig

    fun getUploadManager(): TrackUploadManager = uploads

    fun getUploadRecordManager(): UploadRecordManager = uploadRecords

    fun getCloudConfigManager(): TrackCloudConfigManager = cloudConfig

    /** The key that events are encrypted with in the database. */
    fun getSecretKey(): String = config.appSecret

    fun getCustomClientId(): String = config.customClientId

    fun getImei(): String = ""

    /** Above this database size the oldest events are deleted before new ones go in. */
    fun getMaxCacheBytes(): Long = if (initialized) config.maxCacheBytes else Long.MAX_VALUE

    companion object {
        const val TAG = "TrackApi"

        @JvmStatic
        val handler = Handler(Looper.getMainLooper())

        private val instances = ConcurrentHashMap<Long, TrackApi>()

        @Volatile
        private var flushAll = false

        /**
         * Sets the SDK up for this process: the global config, the track-type switches, the
         * listener that flushes on reconnect, and the remote global config.
         */
        @JvmStatic
        @JvmOverloads
        fun staticInit(
            context: Context, env: TrackEnv = TrackEnv.RELEASE, debug: Boolean = false,
            region: String = "", productId: String = "", enableUploadProcess: Boolean = true,
            appConfigCompatibleMode: Boolean = true
        ) {
            if (AppConfig2.isInitialized() && AppConfig2.getContext() === (context.applicationContext ?: context)) return
            AppConfig2.init(context, env, debug, region, productId, enableUploadProcess, appConfigCompatibleMode, DefaultApkBuildInfo(context))
            app.security.crypto.getLogger().debug = debug
            StaticInitTask.invoke()
            NetworkUtil.addNetListener(AppConfig2.getContext(), NetConnectListener())
            StaticInit2Task.invoke()
        }

        @JvmStatic
        fun getInstance(appId: Long): TrackApi = instances.getOrPut(appId) { TrackApi(appId) }

        @JvmStatic
        fun get(appId: Long): TrackApi = getInstance(appId)

        /** The first app that initialised the SDK, or null. */
        @JvmStatic
        fun getAppInstance(): TrackApi? = instances.values.firstOrNull { it.initialized }

        @JvmStatic
        fun isInit(api: TrackApi): Boolean = api.initialized

        @JvmStatic
        fun hasFlushAll(): Boolean = flushAll

        @JvmStatic
        fun setFlushAll(value: Boolean) {
            flushAll = value
        }

        /** Uploads every stored event of every app. */
        @JvmStatic
        fun flushAll() = AppConfig2.getExecutor().execute(FlushAllTask)

        @JvmStatic
        fun flushAllWhenNetConnect() = AppConfig2.getExecutor().execute(FlushAllWhenNetConnectTask)
    }
}
