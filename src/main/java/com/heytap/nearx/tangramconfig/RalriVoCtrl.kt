/*
 * Builds and runs one configuration client per build key. Builder collects options and either
 * returns a live cached instance from ccMap or constructs a new controller. It then registers
 * runtime components and calls init, which validates local configs and decides whether to ask for
 * an update. Update requests from checkUpdate, mergeConfigs, notifyProductUpdated and init all end
 * in forceUpdate. forceUpdate merges the requested, created and merged config codes, then either
 * calls DataSourceManager.checkUpdate at once or posts a delayed message that DispatchCallBack
 * handles on a HandlerThread. lastCheckUpdateTime, isTaskRunning and isInitialized are shared by
 * these paths and gate repeated requests, while typed access runs through ProxyManager proxies
 * backed by per-code EntityProvider instances.
 */
package com.heytap.nearx.tangramconfig

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import android.text.TextUtils
import com.heytap.common.LogLevel
import com.heytap.common.Logger
import app.annotation.AnnotationParser
import com.heytap.nearx.tangramconfig.api.AreaCode
import app.api.AreaHost
import app.api.ConfigParser
import app.api.DefaultStatisticHandler
import app.api.EntityAdapter
import app.api.EntityConverter
import app.api.EntityProvider
import com.heytap.nearx.tangramconfig.api.ExceptionHandler
import com.heytap.nearx.tangramconfig.api.ICloudConfig
import com.heytap.nearx.tangramconfig.api.ICloudConfigCtrl
import app.api.IConfigStateListener
import com.heytap.nearx.tangramconfig.api.IConfigUpdateListener
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import app.api.IIdProvider
import app.api.StatisticHandler
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import app.query.bean.FileObservableSource
import app.query.bean.ProgressEvent
import app.query.bean.QueryBuilder
import com.heytap.nearx.tangramconfig.business.AbsJSonCallBack
import com.heytap.nearx.tangramconfig.business.ErrorHelper
import app.api.FileService
import com.heytap.nearx.tangramconfig.business.IFileCallBack
import com.heytap.nearx.tangramconfig.business.JsonService
import app.callback.DataCallback
import com.heytap.nearx.tangramconfig.datasource.DataSourceManager
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import ralrivo.datasource.DiscreteTimeManager
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import com.heytap.nearx.tangramconfig.device.BuildKey
import com.heytap.nearx.tangramconfig.device.DeviceInfo
import com.heytap.nearx.tangramconfig.device.MatchConditions
import app.config.entity.EntitiesAdapterImpl
import com.heytap.nearx.tangramconfig.impl.EntityConverterImpl
import com.heytap.nearx.tangramconfig.impl.EntityDBProvider
import app.config.entity.ConfigEntityProvider
import app.config.entity.EntityPluginFileProvider
import com.heytap.nearx.tangramconfig.impl.InnerConfigUpdateListener
import com.heytap.nearx.tangramconfig.impl.UrlAreaHost
import com.heytap.nearx.tangramconfig.monitor.AppStateMonitor
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.net.INetworkCallback
import com.heytap.nearx.tangramconfig.observable.Scheduler
import app.proxy.ParameterHandler
import com.heytap.nearx.tangramconfig.proxy.ProxyManager
import config.netstate.receiver.NetStateChangeReceiver
import com.heytap.nearx.tangramconfig.retry.DefaultRetryPolicy
import app.res.retry.IRetryPolicy
import tangram.config.kit.KitHelper
import app.exception.tracker.ExceptionTracker
import com.heytap.nearx.tangramconfig.util.LogHelper
import com.heytap.nearx.tangramconfig.util.LogSwitch
import com.heytap.nearx.tangramconfig.util.ProcessUtils
import com.heytap.nearx.tangramconfig.util.ScreenUtils
import com.heytap.nearx.tangramconfig.util.SharedPrefs
import com.heytap.nearx.tangramconfig.util.SystemPropertyUtils
import com.heytap.nearx.tangramconfig.util.TypeUtils
import org.json.JSONException
import java.io.File
import java.io.InputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.lang.reflect.Type
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean

/**
 * File-level alias of the EntityProvider companion, read only by Builder to take defaultFactory as
 * its starting provider factory.
 */
private val entityProviders: EntityProvider.Companion = EntityProvider.Companion

/**
 * 功能： 配置功能模块的总控类， 由[Builder]创建
 *
 */
class RalriVoCtrl private constructor(
        val context: Context,
        val apiEnv: Env,
        val logger: Logger,
        statisticRatio: Int,
        private val providerFactory: EntityProvider.Factory<*>,
        private val entityConverterFactory: EntityConverter.Factory,
        //各类适配器的工厂类列表
        private val adapterFactories: MutableList<EntityAdapter.Factory>,
        //数据源，本地的硬编码数据
        private val localConfigs: MutableList<IHardcodeSources>,
        private val defaultConfigs: MutableList<Class<*>>,
        val productId: String,
        //配置文件的本地目录路径
        configRootDir: String,
        private var matchConditions: MatchConditions,
        private val matchConditiones: MatchConditions,
        val fireUntilFetched: Boolean = false,
        val networkChangeUpdateSwitch: Boolean = false,
        processName: String,
        var isGatewayUpdate: Boolean = false,
        var enableRandomTimeRequest: Boolean = false,
        //id生成器，用来获取当前设备标志
        provider: IIdProvider,
        val defaultIntervalParams: String,
        defaultConfigcodes: MutableList<String>
) : ICloudConfigCtrl, ICloudConfig {

    /**
     * Ordered chain searched by nextEntityConverter; it holds exactly one factory, so passing that
     * factory as skipPast leaves nothing to try and the lookup throws.
     */
    private val converterFactories: List<EntityConverter.ConverterFactory>? = listOf(EntityConverterImpl.converterFactory())

    /**
     * Receives this controller and builds every proxy handed out by create; it also holds config
     * registrations, annotation and config parsers, and the file service used by
     * newEntityProvider.
     */
    private val proxyManager = ProxyManager(this)

    /**
     * Registry of pluggable services looked up by class through regComponent and getComponent;
     * Builder.build fills it before init, so cloudInit can already find the area host, retry
     * policy and update listener.
     */
    private val runtimeComponents = NearXServiceManager()

    /**
     * One provider per config code; newEntityProvider returns the cached entry unless asked for a
     * new one, onConfigItemChecked replaces entries of the wrong provider class, and destroy
     * empties it.
     */
    private val configsCache = ConcurrentHashMap<String, EntityProvider<*>>()

    /**
     * Config type per code, written only the first time a code is seen in create, so a later
     * create with another type leaves it unchanged; newEntityProvider lets this value override the
     * trace's type.
     */
    private val configsCodeTypeCache = ConcurrentHashMap<String, Int>()

    /**
     * Shared with DataSourceManager, KitHelper, ErrorHelper and the network receiver; it is the
     * source of the product version and per-code versions read throughout this class.
     */
    private val dirConfig = DirConfig(context, apiEnv, productId, configRootDir, matchConditions, logger,
            networkChangeUpdateSwitch, processName, matchConditiones)

    /**
     * Created during construction with this controller; Kotlin runs property initializers in
     * declaration order, so dirConfig is already set when it is passed here.
     */
    val dataSourceManager: DataSourceManager =
            DataSourceManager.create(this, productId, statisticRatio, dirConfig, matchConditions, defaultConfigcodes)

    /**
     * Wall-clock millis of the last request that started successfully, kept only in memory and
     * starting at 0 so the first interval check passes; it is read by both interval checks and by
     * the delay gate in forceUpdate.
     */
    private var lastCheckUpdateTime = 0L

    /**
     * Exists only when networkChangeUpdateSwitch is on; cloudInit registers it and destroy
     * unregisters and clears it.
     */
    private var mNetStateChangeReceiver: NetStateChangeReceiver? = null

    /**
     * Becomes true inside the local-validation callback of cloudInit; until then newEntityProvider
     * queues missing configs instead of preloading them.
     */
    private val isInitialized = AtomicBoolean(false)

    /**
     * When true, checkUpdate ignores the network and interval gate and forceUpdate skips the
     * random delay.
     */
    private var disableInterval = false

    /**
     * Guards the lazy creation of discreteDelayThread and mDelayHandler in forceUpdate so
     * concurrent callers build at most one pair.
     */
    private val lock = Any()

    /**
     * Posts delayed update messages onto discreteDelayThread; it is null until the first delayed
     * request and is reset by destroy or by the failure paths in forceUpdate.
     */
    private var mDelayHandler: Handler? = null

    private var discreteDelayThread: HandlerThread? = null

    /**
     * Preference keys are scoped per product, e.g. productId "p1" gives "p1-intervalParameter";
     * DispatchCallBack writes through the second key.
     */
    private val intervalParamsKey: String = "$productId-intervalParameter"

    private val lastCheckUpdateTimeKey: String = "$productId-lastCheckUpdateTime"

    val idProvider: IIdProvider = provider

    /**
     * Decides whether random delays are enabled, whether a request is currently allowed and how
     * long to wait; it is initialised in cloudInit with the two keys above.
     */
    val discreteTimeManager = DiscreteTimeManager(this)

    /**
     * Claimed with compareAndSet when a delayed request is posted, and cleared when a request
     * reports failure, either in DispatchCallBack or after the first forceUpdate in cloudInit.
     */
    var isTaskRunning = AtomicBoolean(false)

    /**
     * Codes added through mergeConfigs; every forceUpdate appends them to the list it sends.
     */
    private val extConfigcodes: MutableList<String> = CopyOnWriteArrayList()

    /**
     * Codes seen by create with a non-empty id; every forceUpdate appends them too, and
     * getExtConfigs returns a copy.
     */
    private val aggConfigcodes: MutableList<String> = CopyOnWriteArrayList()

    /**
     * When its isCanAccessKit returns true, updates take the kit path, which skips the network
     * check in checkUpdate and the random delay in forceUpdate.
     */
    val kitHelper = KitHelper(this, dirConfig)

    /**
     * Turns a config code plus a file (or null on error) into the result code given to
     * IFileCallBack in subscribeFile and getFile.
     */
    val errorHelper = ErrorHelper(this, dirConfig)

    /**
     * Receives progress events from updateProgress and forwards them to the IConfigUpdateListener
     * registered in cloudInit.
     */
    val innerConfigUpdateListener = InnerConfigUpdateListener(this)

    /**
     * Returns true when a request may go ahead, either because retryState is set or because more
     * than MIN_UPDATE_INTERVAL ms (120 s) have passed; e.g. a last request at t and a call at
     * t+60000 gives 60000 <= 120000, so it logs and returns false.
     */
    private fun isMinCheckUpdateInterval(retryState: Boolean): Boolean {
        return if (System.currentTimeMillis() - lastCheckUpdateTime <= MIN_UPDATE_INTERVAL && !retryState) {
            "you has already requested in last 120 seconds from CheckUpdate".error("Update($productId)")
            false
        } else {
            true
        }
    }

    /**
     * Runs when Builder reuses a cached instance: the new default classes are mapped to their
     * config codes and announced to the data source before any update is requested.
     */
    private fun appendDefaultConfigs(configs: Array<out Class<*>>?) {
        if (configs == null || configs.isEmpty()) {
            return
        }
        dataSourceManager.onConfigBuild(configs.map {
            configInfo(it).first
        })

        // With gateway updates and a stored product version, nothing is requested here; as in
        // cloudInit, version 0 is taken as having no local cache.
        if (isGatewayUpdate && dirConfig.productVersion() != 0) {
            logger.debug("appendDefaultConfigs", "使用内存已有tangram，初始化不进行请求更新")
        } else {
            forceUpdate(false)
        }
    }

    /**
     * True only when strictly more than MIN_REQUEST_INTERVAL_GATEWAY ms have passed since the last
     * request; that interval defaults to 90000 and Builder.setIntervalTime(30) changes it to 30000
     * for every instance.
     */
    private fun isMinGatewayRequestInterval(): Boolean {
        return if (System.currentTimeMillis() - lastCheckUpdateTime > MIN_REQUEST_INTERVAL_GATEWAY) {
            true
        } else {
            "you has already requested in last ${MIN_REQUEST_INTERVAL_GATEWAY / 1000} seconds [Gateway version checker] form Gateway".error("Update($productId)")
            false
        }
    }

    /**
     * Order matters: SharedPrefs must be initialised before discreteTimeManager reads persisted
     * parameters, and components are attached only after Builder has registered them; the final
     * validateLocalConfigs callback then chooses the first update path.
     */
    private fun cloudInit() {
        SharedPrefs.init(context, matchConditions.processName)
        discreteTimeManager.initProductTimeParams(enableRandomTimeRequest, intervalParamsKey, lastCheckUpdateTimeKey, defaultIntervalParams)
        kitHelper.init()
        getComponent(AreaHost::class.java)?.onAttach(this)
        val tracker: ExceptionTracker.Companion = ExceptionTracker.Companion
        // Registers the exception collector with a fixed label on every new instance.
        tracker.registerExceptionCollector(context, "unspecified")
        getComponent(IRetryPolicy::class.java)?.attach(this, context, matchConditions.toStatisticMap())
        getComponent(IConfigUpdateListener::class.java)?.let {
            innerConfigUpdateListener.register(it)
        }
        // Listens for connectivity broadcasts only when the builder turned network-change updates
        // on.
        if (networkChangeUpdateSwitch) {
            mNetStateChangeReceiver = NetStateChangeReceiver(this, dirConfig).also {
                context.registerReceiver(it, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
            }
        }

        // Validates hardcoded sources and the config codes of the default classes; the lambda runs
        // afterwards and must invoke stateListener before choosing an update path.
        dataSourceManager.validateLocalConfigs(context, localConfigs, defaultConfigs.map {
            configInfo(it).first
        }) { _, stateListener ->
            if (!fireUntilFetched) {
                // Without fireUntilFetched the instance counts as initialised as soon as local
                // data is validated, so providers created afterwards preload missing configs.
                isInitialized.set(true)
            }
            stateListener.invoke()
            // Online branch: each path below either requests an update or returns early; only a
            // failed forceUpdate falls through to the final local validation.
            if (isNetworkAvailable()) {
                // Gateway mode with a stored product version sends no request here unless the kit
                // is reachable, in which case dataCheckUpdate runs immediately without any random
                // delay.
                if (isGatewayUpdate && dirConfig.productVersion() != 0) {
                    logger.debug("InitCheckUpdate", "本地存在配置并且已有网关，初始化不进行请求更新")
                    if (!kitHelper.isCanAccessKit()) {
                        return@validateLocalConfigs
                    }
                    dataCheckUpdate(false)
                    return@validateLocalConfigs
                }
                logger.debug("InitCheckUpdate", "初始化进行请求更新")
                // With product version 0, nothing is cached locally, so the request goes out
                // directly instead of through forceUpdate and its possible delay.
                if (dirConfig.productVersion() == 0) {
                    logger.debug("InitCheckUpdate", "本地无缓存，初始化进行请求更新")
                    dataCheckUpdate(false)
                    return@validateLocalConfigs
                }
                // forceUpdate may post a delayed message and still return true; initialisation is
                // marked complete whatever the result.
                val result = forceUpdate(false)
                isInitialized.compareAndSet(false, true)
                // Clearing the task flag after a failure lets the next forceUpdate post a delayed
                // request again.
                if (!result) {
                    isTaskRunning.set(false)
                }
                ("on ConfigInstance initialized , net checkUpdating ${if (result) "success" else "failed"}" +
                        ", and fireUntilFetched[$fireUntilFetched]\n").print()
                // A successful request skips the final local validation; a failed one falls
                // through to it.
                if (result) {
                    return@validateLocalConfigs
                }
            } else {
                // Offline: initialisation completes at once, and the kit path is tried if the kit
                // is reachable; otherwise local data is validated again below.
                isInitialized.compareAndSet(false, true)
                if (kitHelper.isCanAccessKit()) {
                    dataCheckUpdate(false)
                    return@validateLocalConfigs
                }
            }
            // Reached only when no request was started or forceUpdate returned false.
            dataSourceManager.validateLocalConfigs()
        }
    }

    /**
     * Callers on the main thread get the work moved to Scheduler, so build may return before
     * cloudInit has run; needCompatibles always runs before cloudInit on both paths.
     */
    private fun init() {
        if (TypeUtils.isMainThread()) {
            // 主线程中调用时切到后台线程初始化
            Scheduler.execute {
                dirConfig.needCompatibles()
                LogHelper.debug("CloudConfigCtrl", " running Main Thread")
                cloudInit()
            }
        } else {
            dirConfig.needCompatibles()
            LogHelper.debug("CloudConfigCtrl", "running IO Thread")
            cloudInit()
        }
    }

    /**
     * Only a successful start refreshes lastCheckUpdateTime, so a failed request does not open the
     * 120 s window in isMinCheckUpdateInterval.
     */
    private fun dataCheckUpdate(keyList: List<String>): Boolean {
        val result = dataSourceManager.checkUpdate(context, keyList)
        if (result) {
            lastCheckUpdateTime = System.currentTimeMillis()
        }
        return result
    }

    /**
     * Sends an empty key list to the data source and applies the same timestamp rule as the list
     * overload.
     */
    private fun dataCheckUpdate(sync: Boolean): Boolean {
        val result = dataSourceManager.checkUpdate(context, CopyOnWriteArrayList<String>())
        if (result) {
            lastCheckUpdateTime = System.currentTimeMillis()
        }
        return result
    }

    /**
     * Returns the first non-null adapter from the factories after skipPast, so list order is
     * priority order; if none matches it throws IllegalArgumentException naming the skipped and
     * tried factories.
     */
    private fun nextEntityAdapter(skipPast: EntityAdapter.Factory?, returnType: Type,
                                  annotations: Array<Annotation>): EntityAdapter<*, *> {
        require(returnType != null) { "returnType == null" }
        require(annotations != null) { "annotations == null" }

        // indexOf gives -1 for null or an absent factory, so the search starts at 0; with
        // factories [A, B, C] and skipPast A, start is 1 and only B then C are asked.
        val start = adapterFactories.indexOf(skipPast) + 1
        for (i in start until adapterFactories.size) {
            val adapter = adapterFactories[i].get(returnType, annotations, this)
            if (adapter != null) {
                return adapter
            }
        }

        // The message lists the skipped factories only when skipPast was given, then every factory
        // that was asked, by class name.
        val builder = StringBuilder("Could not locate call adapter for ")
        builder.append(returnType)
        builder.append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ")
                builder.append(adapterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until adapterFactories.size) {
            builder.append("\n   * ")
            builder.append(adapterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    private fun <In, Out> nextEntityConverter(skipPast: EntityConverter.ConverterFactory?, inType: Type,
                                              outType: Type): EntityConverter<In, Out>? {
        // Same skip-and-search scheme as nextEntityAdapter over converterFactories; despite the
        // nullable return type, no match ends in an exception rather than null.
        val start = converterFactories!!.indexOf(skipPast) + 1
        for (i in start until converterFactories.size) {
            val converter = converterFactories[i].createConverter<In, Out>(this, inType, outType)
            if (converter != null) {
                return converter
            }
        }

        val builder = StringBuilder("Could not locate converter from ")
        builder.append(inType)
        builder.append(" to ")
        builder.append(outType)
        builder.append(".\n")
        if (skipPast != null) {
            builder.append("  Skipped:")
            for (i in 0 until start) {
                builder.append("\n   * ")
                builder.append(converterFactories[i].javaClass.name)
            }
            builder.append('\n')
        }
        builder.append("  Tried:")
        for (i in start until converterFactories.size) {
            builder.append("\n   * ")
            builder.append(converterFactories[i].javaClass.name)
        }
        throw IllegalArgumentException(builder.toString())
    }

    /**
     * Logs any value's string form at warn level; error(message) below does the same with a fixed
     * tag and is what Builder.mergeInstance calls on a cached instance.
     */
    private fun Any.error(tag: String = "CloudConfig") {
        logger.warn(tag, toString())
    }

    private fun error(message: String) {
        logger.warn("CloudConfig", message)
    }

    /**
     * Debug-level counterpart of error, used for the progress and update messages in this class.
     */
    private fun Any.print(tag: String = "CloudConfig") {
        logger.debug(tag, toString())
    }

    /**
     * Subscribes to a JsonService proxy of config type 2 for the code and passes data to the
     * callback; a blank code is only logged.
     */
    private fun <E> innerDataList(configCodes: String, clazz: Class<E>, callback: AbsJSonCallBack<E>,
                                  isSub: Boolean = false, isZip: Boolean = true) {
        if (configCodes.isNullOrBlank()) {
            logger.error("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        // The first emission is always delivered, and later ones only when isZip is set; errors go
        // to onFailure with code -1.
        var isFirst = true
        val disposable = create(JsonService::class.java, configCodes, 2).observable()
                .subscribe({ data ->
                    if (isFirst || isZip) {
                        callback.onSuccess(configCodes, data, clazz)
                    }
                    isFirst = false
                }, { throwable: Throwable ->
                    logger.error("CloudConfig", "CloudConfig JSon 获取数据 ${throwable.localizedMessage} " +
                            "${throwable.message}${throwable.stackTrace}")
                    callback?.onFailure(-1, throwable)
                })
        // Without isSub the subscription is disposed as soon as subscribe returns, so only callers
        // with isSub true stay attached for later changes.
        if (!isSub) {
            disposable.dispose()
        }
    }

    /**
     * Same flow as innerDataList but takes an untyped class; getData and subcribeData are its
     * callers.
     */
    private fun <E> innerGetData(configCodes: String, clazz: Class<*>, callback: AbsJSonCallBack<E>,
                                 isSub: Boolean = false, isZip: Boolean = false) {
        if (configCodes.isNullOrBlank()) {
            logger.error("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        var isFirst = true
        val disposable = create(JsonService::class.java, configCodes, 2).observable()
                .subscribe({ data ->
                    if (isFirst || isZip) {
                        callback.onSuccess(configCodes, data, clazz)
                    }
                    isFirst = false
                }, { throwable: Throwable ->
                    logger.error("CloudConfig", "CloudConfig JSon 获取数据 ${throwable.localizedMessage} " +
                            "${throwable.message}${throwable.stackTrace}")
                    callback?.onFailure(-1, throwable)
                })
        if (!isSub) {
            disposable.dispose()
        }
    }

    /**
     * A factory already in the list is ignored; an index at or past the end appends, and a
     * negative index is clamped to 0, e.g. with size 2, index 5 appends and index -3 inserts at
     * the front.
     */
    fun appendEntityAdapter(index: Int, entityAdapterFactory: EntityAdapter.Factory) {
        if (adapterFactories.contains(entityAdapterFactory)) {
            return
        }
        if (index >= adapterFactories.size) {
            adapterFactories.add(entityAdapterFactory)
        } else {
            adapterFactories.add(Math.max(0, index), entityAdapterFactory)
        }
    }

    @Deprecated("this api will not support anymore", ReplaceWith("this api will not support anymore"))
    fun isModuleInitialized(service: Class<*>): Boolean {
        // Looks the provider up by the class's config code; no cached provider counts as not
        // initialised.
        val provider = configsCache[configInfo(service).first]
        return provider?.hasInit() ?: false
    }

    fun appendHardcodeSource(iSource: IHardcodeSources): RalriVoCtrl {
        localConfigs.add(iSource)
        return this
    }

    /**
     * With no INetworkCallback registered the network counts as unavailable.
     */
    fun isNetworkAvailable(): Boolean {
        val networkCallback = getComponent(INetworkCallback::class.java)
        return networkCallback != null && networkCallback.isNetworkAvailable()
    }

    /**
     * Reports progress 1, then stops with progress 100 when ((offline and no kit) or inside the
     * 120 s window) unless disableInterval is set; e.g. a non-retry call 60 s after the last
     * request returns false.
     */
    fun checkUpdate(retryState: Boolean): Boolean {
        updateProgress(1)
        // Otherwise forceUpdate makes the request, possibly after a random delay.
        if ((!isNetworkAvailable() && !kitHelper.isCanAccessKit() || !isMinCheckUpdateInterval(retryState)) && !disableInterval) {
            updateProgress(100)
            return false
        }
        return forceUpdate(retryState)
    }

    fun configStateListener(): IConfigStateListener = dataSourceManager.stateListener

    /**
     * 合并 configs 列表到内部数据数组。
     * syncUpdate 标志位 是否此方法执行时立即进行配置更新
     */
    fun mergeConfigs(configs: List<String>, syncUpdate: Boolean = false) {
        // An empty list changes nothing and never triggers an update.
        if (configs.isEmpty()) {
            return
        }
        "mergeConfigs list : $configs".print()
        // The list is extended and pushed to the data source only when at least one code is new;
        // if all are already present nothing is merged.
        if (!extConfigcodes.containsAll(configs)) {
            extConfigcodes.addAll(configs)
            dataSourceManager.mergeConfigList(extConfigcodes)
        }
        // forceUpdate(true) takes the retry path, which skips the random delay and requests at
        // once.
        if (syncUpdate) {
            forceUpdate(syncUpdate)
        }
    }

    /**
     * Non-empty codes are remembered in aggConfigcodes, so later updates include them, and are
     * registered with the proxy manager; an empty code is only logged, and a proxy is still
     * returned.
     */
    fun <T> create(service: Class<T>, configId: String, configType: Int = 0): T {
        if (configId.isNotEmpty()) {
            if (!aggConfigcodes.contains(configId)) {
                aggConfigcodes.add(configId)
            }
            proxyManager.registerConfigInfo(service, configId, configType)
        } else {
            logger.error("Create", "create方法中配置项config_code 参数没有设置，请检查设置...")
        }
        // First write wins: create("c", 2) followed by create("c", 1) keeps type 2 for "c".
        if (!configsCodeTypeCache.containsKey(configId)) {
            configsCodeTypeCache[configId] = configType
        }
        return proxyManager.newProxy(service, configId, configType)
    }

    internal fun <T> newEntityConverter(type: Type, annotations: Array<Annotation>): EntityConverter<CoreEntity, T>? {
        return entityConverterFactory.get(type, annotations, this)
    }

    /**
     * Returns the cached provider unless newEntity is true; otherwise it builds one from the
     * trace, binds change notifications, registers it with the file service and replaces the cache
     * entry.
     */
    internal fun newEntityProvider(moduleId: String, configType: Int, newEntity: Boolean = false): EntityProvider<out Any?>? {
        if (!newEntity && configsCache.containsKey(moduleId)) {
            return configsCache[moduleId]
        }
        val configTrace = trace(moduleId)
        // The argument's type is applied only when the trace has none yet (0).
        if (configTrace.configType == 0) {
            configTrace.configType = configType
        }
        // After initialisation a missing config is preloaded straight away.
        if (isInitialized.get() && configTrace.isConfigUnExists()) {
            preloadIfConfigUnExists(moduleId)
        } else if (configTrace.isConfigUnExists()) {
            // still initializing: the check-update at the end of init() takes it along
            dataSourceManager.stateListener.onConfigBuild(listOf(moduleId))
        }
        // A type recorded by create overrides both the trace and the argument; e.g. after
        // create(S, "c", 2), newEntityProvider("c", 1, true) still builds a provider for type 2.
        if (configsCodeTypeCache.containsKey(moduleId)) {
            configTrace.configType = configsCodeTypeCache[moduleId]!!
        }
        logger.debug("CloudConfig", "configTrace.configType : ${configTrace.configType}")
        logger.debug("CloudConfig", "configTrace.configTrace : $configTrace")

        val provider = providerFactory.newEntityProvider(context, configTrace)
        // Config changes reported on the trace are forwarded to the provider with the trace's
        // current id, version and key.
        configTrace.bindProvider {
            provider.onConfigChanged(configTrace.configId, configTrace.version, configTrace.configKey)
        }
        // The file service watches every new provider, including ones that replace an older cache
        // entry.
        proxyManager.fileService.watch(provider)
        configsCache[moduleId] = provider
        return provider
    }

    fun disableIntervalTime(disable: Boolean) {
        disableInterval = disable
    }

    fun entityAdapter(returnType: Type, annotations: Array<Annotation>): EntityAdapter<*, *> {
        return nextEntityAdapter(null, returnType, annotations)
    }

    fun <In, Out> entityConverter(inType: Type, outType: Type): EntityConverter<In, Out>? {
        return nextEntityConverter(null, inType, outType)
    }

    fun <H> parseParamsHandler(method: Method, p: Int, type: Type, annotations: Array<Annotation>,
                                        annotation: Annotation): ParameterHandler<H>? {
        return proxyManager.parseParamsHandler<H>(method, p, type, annotations, annotation)
    }

    /**
     * Does nothing before initialisation; afterwards the data source is told whether a network or
     * the kit can be used to fetch the missing config.
     */
    internal fun preloadIfConfigUnExists(configId: String) {
        if (!isInitialized.get()) {
            return
        }
        dataSourceManager.preloadIfConfigUnExists(context, configId, isNetworkAvailable() || kitHelper.isCanAccessKit())
    }

    @Deprecated(" use create(FileService::class.java)",
            ReplaceWith(" use create(FileService::class.java), this method will be remove on 2.4.0"))
    override fun fileService(): FileService {
        return proxyManager.fileService
    }

    /**
     * Header name and value for gateway requests; productId "p1" with stored version 3 gives
     * "p1:3".
     */
    fun productGatewayHeader(): Pair<String, String> {
        return CLOUD_CONFIG_VER to "$productId:${dirConfig.productVersion()}"
    }

    fun from(configCode: String): QueryBuilder {
        return QueryBuilder.from(this, configCode)
    }

    fun regionCode(): String = matchConditions.regionCode

    fun registerAnnotationParser(annotationParser: AnnotationParser) {
        proxyManager.registerAnnotationParser(annotationParser)
    }

    /**
     * Codes never passed to create report type 0.
     */
    fun getConfigsCodeType(configCode: String): Int {
        return if (configsCodeTypeCache.containsKey(configCode)) {
            configsCodeTypeCache[configCode]!!
        } else {
            0
        }
    }

    /**
     * A null parser or the default parser is not registered; any other parser is registered for
     * the given classes together with the environment and logger.
     */
    fun registerConfigParser(configParser: ConfigParser? = null, vararg clazz: Class<*>) {
        if (configParser != null && configParser != ConfigParser.defaultParser()) {
            proxyManager.registerConfigParser(configParser, apiEnv, logger, *clazz)
        }
    }

    /**
     * Delivers once and drops the subscription, because isSub is false.
     */
    fun <E> getData(configCodes: String, clsName: Class<*>, callback: AbsJSonCallBack<E>) {
        innerGetData(configCodes, clsName, callback, isZip = true)
    }

    @Deprecated(" use registerConfigParser", ReplaceWith(" use registerConfigParser"))
    fun registerModuleParser(configParser: ConfigParser? = null, vararg clazz: Class<*>) {
        registerConfigParser(configParser, *clazz)
    }

    fun <E> getDataList(configCodes: String, clazz: Class<E>, callback: AbsJSonCallBack<E>) {
        innerDataList(configCodes, clazz, callback, isZip = true)
    }

    fun getDataMgr(): DataSourceManager = dataSourceManager

    override fun <T> create(service: Class<T>): T {
        return proxyManager.newProxy(service)
    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) {
        getComponent(ExceptionHandler::class.java)?.onUnexpectedException(msg, throwable)
    }

    /**
     * Keeps the subscription open and delivers every emission (isSub and isZip both true).
     */
    fun <E> subcribeData(configCodes: String, clsName: Class<*>, callback: AbsJSonCallBack<E>) {
        innerGetData(configCodes, clsName, callback, true, true)
    }

    override fun checkUpdate(): Boolean = checkUpdate(false)

    fun <E> subscribeDataList(configCodes: String, clazz: Class<E>, callback: AbsJSonCallBack<E>) {
        innerDataList(configCodes, clazz, callback, true, true)
    }

    /**
     * Applies the new condition dimension and then runs a normal non-retry checkUpdate, so the 120
     * s window and network gate still apply.
     */
    @Synchronized
    override fun notifyConditionDimenChanged(dimen: Int) {
        dataSourceManager.changeConditions(dimen)
        checkUpdate()
    }

    /**
     * Both success and error go to onResult through errorHelper; on error the file passed is null,
     * and the subscription stays attached.
     */
    fun subscribeFile(configCodes: String, callback: IFileCallBack) {
        if (configCodes.isBlank()) {
            logger.error("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        create(FileService::class.java, configCodes, 2).observeFile(configCodes).subscribe({ file: File ->
            errorHelper.let {
                callback?.onResult(it.errorCode(configCodes, file))
            }
        }, { _: Throwable ->
            errorHelper.let {
                callback?.onResult(it.errorCode(configCodes, null))
            }
        })
    }

    /**
     * Pending delayed requests are removed first; the thread and handler are dropped only when the
     * thread is still alive, and the caches, proxies and data source are torn down after that.
     */
    @Synchronized
    override fun destroy() {
        mDelayHandler?.let {
            it.removeMessages(CLOUD_HANDLER_WHAT_TAG)
            if (discreteDelayThread?.isAlive == true) {
                discreteDelayThread?.quit()
                discreteDelayThread = null
                mDelayHandler = null
            }
        }
        configsCache.clear()
        proxyManager.clear()
        dataSourceManager.destroy()
        if (networkChangeUpdateSwitch) {
            mNetStateChangeReceiver?.let {
                context.unregisterReceiver(it)
                mNetStateChangeReceiver = null
            }
        }
    }

    /**
     * Replaces the cached provider when it is not the class that belongs to the reported type: 1
     * needs EntityDBProvider, 2 ConfigEntityProvider and 3 EntityPluginFileProvider; any other
     * type is only logged.
     */
    override fun onConfigItemChecked(configType: Int, configId: String, version: Int) {
        "onConfigChecked: NetWork configType:$configType, configId:$configId, version:$version".print("ConfigState")
        when (configType) {
            1 -> if (configsCache[configId] !is EntityDBProvider) {
                newEntityProvider(configId, 1, true)
            }
            2 -> if (configsCache[configId] !is ConfigEntityProvider) {
                newEntityProvider(configId, 2, true)
            }
            3 -> if (configsCache[configId] !is EntityPluginFileProvider) {
                newEntityProvider(configId, 3, true)
            }
            else -> "NewWork excation configType：$configType,configId:$configId,version:$version".print("ConfigCheck")
        }
    }

    /**
     * Returns a copy of the codes collected by create, not of the ones added by mergeConfigs.
     */
    fun getExtConfigs(): List<String> = aggConfigcodes.toList()

    fun syncKitConfigs(keyList: List<String> = CopyOnWriteArrayList()): Boolean {
        return dataSourceManager.syncKitConfigs(context, keyList)
    }

    override fun productVersion(): Pair<String, Int> = productId to dirConfig.productVersion()

    fun getFile(configCodes: String, callback: IFileCallBack) {
        if (configCodes.isBlank()) {
            logger.error("Create", "getJSonConfig方法中配置项config_code参数没有设置，请检查设置...")
            return
        }
        create(FileService::class.java, configCodes, 2).observeFile(configCodes).subscribe({ file: File ->
            errorHelper.let {
                callback?.onResult(it.errorCode(configCodes, file))
            }
        }, { _: Throwable ->
            errorHelper.let {
                callback?.onResult(it.errorCode(configCodes, null))
            }
        }).dispose()
    }

    /**
     * Key format is "<productId>_<code>", e.g. "p1_c", paired with that code's stored version.
     */
    override fun configCodeVersion(configCode: String): Pair<String, Int> {
        return "${productId}_$configCode" to dirConfig.configVersion(configCode)
    }

    fun trace(configId: String): ConfigTrace {
        return dataSourceManager.stateListener.trace(configId)
    }

    override fun conditions(): Map<String, String> = dataSourceManager.matchConditionsMap()

    /**
     * Progress is reported with a fixed FileObservableSource labelled noneedupdate rather than a
     * real file; checkUpdate and forceUpdate use 1 and 100 for start and no-request end.
     */
    fun updateProgress(progress: Int) {
        innerConfigUpdateListener?.onProgress(ProgressEvent(progress), FileObservableSource("noneedupdate", -1, 0, 0, 0))
    }

    override fun <T> getComponent(clazz: Class<T>): T? {
        return runtimeComponents.getService(clazz)
    }

    /**
     * Mutates the same MatchConditions object that was handed to DirConfig and DataSourceManager
     * at construction.
     */
    fun updateRegionCode(countryCode: String) {
        matchConditions.regionCode = countryCode
    }

    /**
     * Acts only when (network available and the gateway interval has passed) or the kit is
     * reachable, and then only if the notified version is newer than the stored one; e.g. stored 3
     * and notified 3 does nothing, notified 4 updates.
     */
    @Synchronized
    @Throws(JSONException::class)
    override fun notifyProductUpdated(version: Int) {
        "notify Update :productId $productId, new version $version".print()
        if (isNetworkAvailable() && isMinGatewayRequestInterval() || kitHelper.isCanAccessKit()) {
            if (version > dirConfig.productVersion()) {
                if (kitHelper.isCanAccessKit()) {
                    // On the kit path the timestamp is set before asking the kit, and forceUpdate
                    // runs only if the kit returns a non-empty result.
                    lastCheckUpdateTime = System.currentTimeMillis()
                    kitHelper.notifyProductUpdated(version, object : DataCallback<String?> {
                        override fun onResult(result: String?) {
                            if (result.isNullOrEmpty()) {
                                return
                            }
                            "notify Update 有新的数据 : $result".print()
                            forceUpdate(false)
                        }
                    })
                } else {
                    forceUpdate(false)
                }
            }
        }
    }

    override fun debuggable(): Boolean = apiEnv.isDebug()

    override fun <T> regComponent(clazz: Class<T>, impl: T) {
        runtimeComponents.regService(clazz, impl)
    }

    /**
     * Reads the first system property and falls back to the second; if both are null the result is
     * an empty string.
     */
    fun getOSVersion(): String? {
        var version = SystemPropertyUtils.get("ro.build.version.oplusrom")
        if (version.isNullOrEmpty()) {
            version = SystemPropertyUtils.get("ro.build.version.opporom")
        }
        return version ?: ""
    }

    /**
     * Forwards to the registered StatisticHandler with a fixed event code; nothing is recorded if
     * none is registered.
     */
    override fun recordCustomEvent(context: Context, categoryId: String, eventId: String, map: Map<String, String>) {
        getComponent(StatisticHandler::class.java)?.recordCustomEvent(context, 20246, categoryId, eventId, map)
    }

    fun getStatisticMap(): Map<String, String> = matchConditions.toStatisticMap()

    /**
     * Returns the proxy manager's config info for the class; callers here use first as the config
     * code.
     */
    @JvmName("innerConfigInfo")
    fun configInfo(service: Class<*>): Pair<String, Int> {
        return proxyManager.configInfo(service)
    }

    /**
     * Merges keyList, then create-registered codes, then merged codes, e.g. [a] + [b] + [c] gives
     * [a, b, c], and then sends them now or after a random delay; it returns true when a delayed
     * request was posted.
     */
    @JvmName("innerForceUpdate")
    fun forceUpdate(retryState: Boolean, keyList: List<String> = CopyOnWriteArrayList()): Boolean {
        var configCodes = keyList
        // 存在未拉取过的配置时不做离散延迟
        var needDiscrete = true
        try {
            if (!aggConfigcodes.isNullOrEmpty()) {
                configCodes = keyList + aggConfigcodes.toList()
            }
            if (!extConfigcodes.isNullOrEmpty()) {
                configCodes = configCodes + extConfigcodes.toList()
            }
            if (!configCodes.isNullOrEmpty()) {
                // A code with no stored version returns the Int.MIN_VALUE default, and any such
                // code cancels the random delay.
                val hasUnfetched = configCodes.any {
                    !TextUtils.isEmpty(it) && dirConfig.configVersion(it, Int.MIN_VALUE) == Int.MIN_VALUE
                }
                if (hasUnfetched) {
                    logger.debug("CloudConfig", "说明存在未拉取过的配置,不需要离散")
                    needDiscrete = false
                }
            }
        } catch (e: Throwable) {
            // If the check throws, the delay stays enabled.
            needDiscrete = true
        }

        // Retry calls, disableInterval, kit access or unfetched codes all bypass the delay branch
        // and request immediately.
        if (!retryState && !disableInterval && !kitHelper.isCanAccessKit() && needDiscrete) {
            if (discreteTimeManager.enableRandomTimeRequest()) {
                // When requests are not currently allowed, this ends with progress 100 and false
                // and sends nothing.
                if (discreteTimeManager.isAllowRequestWithLimit()) {
                    try {
                        // Lazily creates one HandlerThread and Handler per instance under lock;
                        // DispatchCallBack runs the delayed request on that thread.
                        synchronized(lock) {
                            if (mDelayHandler == null) {
                                if (discreteDelayThread == null) {
                                    // The name includes the creation time, so a thread recreated
                                    // after a failure gets a new name.
                                    discreteDelayThread = HandlerThread("${productId}_dd_${System.currentTimeMillis()}")
                                    logger.debug("Delay", "state : ${discreteDelayThread!!.state}")
                                    discreteDelayThread!!.start()
                                }
                                logger.debug("Delay", "state : ${discreteDelayThread!!.state}")
                                logger.debug("Delay", "live : ${discreteDelayThread!!.isAlive}")
                                logger.debug("Delay", "looper : ${discreteDelayThread!!.looper}")
                                // HandlerThread.getLooper waits for the looper while the thread is
                                // alive and gives null otherwise, so the handler is only built
                                // over a running looper.
                                if (discreteDelayThread!!.isAlive && discreteDelayThread!!.looper != null) {
                                    mDelayHandler = Handler(discreteDelayThread!!.looper, DispatchCallBack(this))
                                } else {
                                    logger.debug("Delay", "创建离散线程不成功")
                                    // If the thread cannot serve, the request is sent at once, the
                                    // thread is discarded, and false is returned even though a
                                    // request was attempted.
                                    dataCheckUpdate(configCodes)
                                    if (discreteDelayThread != null) {
                                        discreteDelayThread!!.quitSafely()
                                        discreteDelayThread = null
                                    }
                                    if (mDelayHandler != null) {
                                        mDelayHandler = null
                                    }
                                    return false
                                }
                            }
                        }
                        // Re-checked outside the lock; with no handler the request goes out
                        // directly and the thread is quit.
                        if (mDelayHandler == null) {
                            logger.debug("Delay", "没有准备好离散，直接发送请求")
                            dataCheckUpdate(configCodes)
                            if (discreteDelayThread != null) {
                                discreteDelayThread!!.quitSafely()
                                discreteDelayThread = null
                            }
                            return false
                        }
                    } catch (e: Throwable) {
                        logger.error("Delay", "离散线程异常", e)
                    }

                    // Only one delayed request can be pending; a call during the delay is logged
                    // and dropped, and the pending message keeps the code list it was posted with.
                    if (!mDelayHandler!!.hasMessages(CLOUD_HANDLER_WHAT_TAG)) {
                        val currentTimeMillis = System.currentTimeMillis()
                        // Posting needs either the free task flag, which this call then claims, or
                        // more than 120 s since the last request, so a flag still set from an
                        // earlier post does not block it forever.
                        if (isTaskRunning.compareAndSet(false, true) || currentTimeMillis - lastCheckUpdateTime > MIN_UPDATE_INTERVAL) {
                            val message = mDelayHandler?.obtainMessage()
                            if (message != null) {
                                message.what = CLOUD_HANDLER_WHAT_TAG
                                // The merged code list travels in the message to DispatchCallBack.
                                message.obj = configCodes
                                val delayTime = discreteTimeManager.getDiscreteTime()
                                mDelayHandler?.sendMessageDelayed(message, delayTime)
                            }
                            return true
                        }
                        logger.debug("Delay", "当前有任务尚未完成，请稍后重试。")
                    } else {
                        logger.debug("Delay", "正在延迟期间，请稍后重试。")
                    }
                }
                // Reports progress 100 so listeners learn that no request was made.
                updateProgress(100)
                return false
            }
            // Random delays disabled: the request goes out immediately.
            return dataCheckUpdate(configCodes)
        }
        return dataCheckUpdate(configCodes)
    }

    internal fun isInitialized(): Boolean = isInitialized.get()

    companion object {

        // Header name used by productGatewayHeader.
        const val CLOUD_CONFIG_VER = "TAP-APP-CONF-VER"

        // Minimum spacing of normal update checks, in ms (120 s).
        const val MIN_UPDATE_INTERVAL = 120000

        // The only message code posted to and handled on the delay thread.
        const val CLOUD_HANDLER_WHAT_TAG = 1

        // A mutable companion value, so a Builder.setIntervalTime call changes the gateway
        // interval for every instance in the process.
        var MIN_REQUEST_INTERVAL_GATEWAY = 90000

        // Cache of built instances by BuildKey; weak references let an unused controller be
        // collected, after which build creates a new one for the key.
        internal val ccMap: ConcurrentHashMap<BuildKey, WeakReference<RalriVoCtrl>> by lazy {
            ConcurrentHashMap<BuildKey, WeakReference<RalriVoCtrl>>()
        }
    }

    /**
     * Handles delayed update messages on the delay thread.
     */
    class DispatchCallBack(private val configCtrl: RalriVoCtrl) : Handler.Callback {
        override fun handleMessage(msg: Message): Boolean {
            if (msg.what == CLOUD_HANDLER_WHAT_TAG) {
                // Persists the request time through the product-scoped key before sending.
                configCtrl.discreteTimeManager.updateLastCheckUpdateTimeWithSP(configCtrl.lastCheckUpdateTimeKey, System.currentTimeMillis())
                // The list is the one placed in message.obj by forceUpdate; a failed start clears
                // isTaskRunning so a later forceUpdate can post again.
                if (!configCtrl.dataCheckUpdate(msg.obj as List<String>)) {
                    configCtrl.isTaskRunning.set(false)
                }
            }
            // Every message is reported as handled, including ones with another what code.
            return true
        }
    }

    /**
     * Nested builder: setters only store values, and build reads them all at once, reusing a live
     * cached controller for the same build key.
     */
    class Builder {
        private var isGatewayUpdate = false
        private var enableRandomTimeRequest = false
        /**
         * 0 means use the installed app's version code when building match conditions.
         */
        private var version = 0
        private var logHooker: Logger.ILogHook? = null
        private var areaHost: AreaHost? = null
        private var assetConfigs: Array<out String>? = null
        private var defaultModule: Array<out Class<*>>? = null
        private var exceptionHandler: ExceptionHandler? = null
        private var statisticHandler: StatisticHandler? = null
        private var fireUntilFetched = false
        private var mIRetryPolicy: IRetryPolicy? = null
        private var switch = false
        private var apiEnv = Env.RELEASE
        private var logLevel = LogLevel.LEVEL_ERROR
        private var areaCode = AreaCode.CN
        private var productId = ""
        private var configDir = ""
        /**
         * This same list object becomes the controller's localConfigs, so appendHardcodeSource on
         * the controller adds to it, and build adds the asset sources to it.
         */
        private var localConfigs: MutableList<IHardcodeSources> = CopyOnWriteArrayList()
        private var statisticRatio = 100
        private var configParser: ConfigParser = ConfigParser.defaultParser()
        private var dataProviderFactory: EntityProvider.Factory<*> = entityProviders.defaultFactory
        private var entityConverterFactory: EntityConverter.Factory = EntityConverterImpl.factory()
        /**
         * Starts with EntitiesAdapterImpl.FACTORY, and the list itself is handed to the
         * controller; mergeInstance's comparison therefore treats a fresh Builder with default
         * factories as equal to an unchanged cached list.
         */
        private var entityAdaptFactories: MutableList<EntityAdapter.Factory> =
                CopyOnWriteArrayList<EntityAdapter.Factory>().apply {
                    add(EntitiesAdapterImpl.FACTORY)
                }
        private var apkBuildInfo = ApkBuildInfo()
        private var httpClient: ICloudHttpClient = ICloudHttpClient.defaultClient()
        private var networkCallback: INetworkCallback = INetworkCallback.defaultCallback()
        private var configUpdateListener: IConfigUpdateListener = IConfigUpdateListener.defaultListener()
        private var mProcessName = ""
        private var mAppName = ""
        private var idProvider: IIdProvider = IIdProvider.defaultProvider()
        private var versionName = ""
        private var defaultIntervalParams = ""
        private var defaultConfigCodes: List<String> = CopyOnWriteArrayList()

        /**
         * Builds the second MatchConditions, which gets the package name where buildCustomParams
         * puts the app name; all other fields are derived the same way.
         */
        private fun ApkBuildInfo.buildCustomParames(context: Context): MatchConditions {
            val deviceInfo = DeviceInfo(context)
            val localVersionCode = deviceInfo.getVersionCode()
            // An explicit setVersion value above 0 wins over the installed version code.
            val versionCode = if (version > 0) version else localVersionCode
            if (versionName.isNullOrEmpty()) {
                versionName = deviceInfo.getVersionName()
            }
            val screenInfo = ScreenUtils.getScreenInfo(context)
            val processName = if (mProcessName.isNotEmpty()) {
                mProcessName
            } else {
                ProcessUtils.getProcessName(context) ?: ""
            }
            val packageName = deviceInfo.getPackageName()
            val model = deviceInfo.getDeviceModel()
            // Region is trimmed and upper-cased, e.g. " cn " becomes "CN"; adg uses the build
            // info's own versionCode, e.g. 1234567 % 10000 gives 4567.
            val upperRegion = region.trim().toUpperCase()
            val brandName = if (brand.isEmpty()) Build.BRAND else brand
            return MatchConditions(processName, upperRegion, packageName, versionCode, buildNumber, channelId, brandName,
                    deviceModel = model, adg = this.versionCode % 10000, customParams = customParams.toMutableMap(),
                    versionName = versionName, screenHeight = screenInfo.height, screenWidth = screenInfo.width)
        }

        /**
         * Builds the primary MatchConditions passed to DirConfig and DataSourceManager; an empty
         * versionName is filled from the device and kept in the Builder for later builds.
         */
        private fun ApkBuildInfo.buildCustomParams(context: Context): MatchConditions {
            val deviceInfo = DeviceInfo(context)
            val localVersionCode = deviceInfo.getVersionCode()
            val versionCode = if (version > 0) version else localVersionCode
            if (versionName.isNullOrEmpty()) {
                versionName = deviceInfo.getVersionName()
            }
            val screenInfo = ScreenUtils.getScreenInfo(context)
            val processName = if (mProcessName.isNotEmpty()) {
                mProcessName
            } else {
                ProcessUtils.getProcessName(context) ?: ""
            }
            // An explicit setAppName value wins over the app name read from the device.
            val appName = if (mAppName.isNotEmpty()) mAppName else deviceInfo.getAppName()
            val model = deviceInfo.getDeviceModel()
            val upperRegion = region.trim().toUpperCase()
            val brandName = if (brand.isEmpty()) Build.BRAND else brand
            return MatchConditions(processName, upperRegion, appName, versionCode, buildNumber, channelId, brandName,
                    deviceModel = model, adg = this.versionCode % 10000, customParams = customParams.toMutableMap(),
                    versionName = versionName, screenHeight = screenInfo.height, screenWidth = screenInfo.width)
        }

        /**
         * 复用已缓存的实例时，提示与当前Builder不一致的设置
         */
        private fun mergeInstance(ccfit: RalriVoCtrl) {
            // Mismatches with the cached instance are only logged; apart from the log hook, parser
            // and default configs below, the cached instance keeps its original settings.
            if (apiEnv.ordinal != ccfit.apiEnv.ordinal) {
                ccfit.error("you have set different apiEnv with same cloudInstance[$productId], current env is ${ccfit.apiEnv}")
            }
            // Compared on every reuse, because httpClient always has a default in the Builder.
            if (httpClient != ccfit.getComponent(ICloudHttpClient::class.java)) {
                ccfit.error("you have reset httpClient with cloudInstance[$productId]")
            }
            if (exceptionHandler != null && exceptionHandler != ccfit.getComponent(ExceptionHandler::class.java)) {
                ccfit.error("you have reset ExceptionHandler with cloudInstance[$productId]")
            }
            if (statisticHandler != null && statisticHandler != ccfit.getComponent(StatisticHandler::class.java)) {
                ccfit.error("you have reset StatisticHandler with cloudInstance[$productId]")
            }
            if (mIRetryPolicy != null && mIRetryPolicy != ccfit.getComponent(IRetryPolicy::class.java)) {
                ccfit.error("you have reset IRetryPolicy with cloudInstance[$productId]")
            }
            if (networkCallback != null && networkCallback != ccfit.getComponent(INetworkCallback::class.java)) {
                ccfit.error("you have reset INetworkCallback with cloudInstance[$productId]")
            }
            if (dataProviderFactory != ccfit.providerFactory) {
                ccfit.error("you have set different dataProviderFactory with same cloudInstance[$productId]..")
            }
            if (entityConverterFactory != ccfit.entityConverterFactory) {
                ccfit.error("you have set different entityConverterFactory with same cloudInstance[$productId]..")
            }
            if (entityAdaptFactories != ccfit.adapterFactories) {
                ccfit.error("you have set different entityAdaptFactories with same cloudInstance[$productId]..")
            }
            // A log hook given to this Builder is applied to the cached instance's logger.
            if (logHooker != null) {
                ccfit.logger.setLogHook(logHooker!!)
            }
            // A non-default parser is registered for the default classes of this Builder on the
            // cached instance.
            if (configParser != ConfigParser.defaultParser()) {
                val modules = defaultModule
                if (modules != null && modules.isNotEmpty()) {
                    ccfit.registerConfigParser(configParser, *modules)
                }
            }
            // Announces the default classes and may trigger an update on the cached instance.
            ccfit.appendDefaultConfigs(defaultModule)
            ccfit.logger.info("CloudConfig", "use cached cloudConfig Instance...")
        }

        fun setBuildInfo(params: ApkBuildInfo): Builder {
            apkBuildInfo = params
            return this
        }

        fun setDefaultConfigs(configs: List<String>): Builder {
            defaultConfigCodes = configs
            return this
        }

        fun setDefaultIntervalParams(defaultParams: String): Builder {
            defaultIntervalParams = defaultParams
            return this
        }

        fun setGatewayUpdate(): Builder {
            isGatewayUpdate = true
            return this
        }

        /**
         * Takes seconds and stores ms in the shared companion value, e.g. 45 becomes 45000.
         */
        fun setIntervalTime(time: Int): Builder {
            MIN_REQUEST_INTERVAL_GATEWAY = time * 1000
            LogHelper.debug("CloudConfigCtrl", "MIN_REQUEST_INTERVAL_GATEWAY is ${MIN_REQUEST_INTERVAL_GATEWAY / 1000} seconds")
            return this
        }

        fun setNetWorkChangeUpdate(): Builder {
            switch = true
            return this
        }

        fun setProcessName(processName: String): Builder {
            mProcessName = processName
            return this
        }

        fun setProvider(provider: IIdProvider): Builder {
            idProvider = provider
            return this
        }

        fun setRetryPolicy(mIRetryPolicy: IRetryPolicy): Builder {
            this.mIRetryPolicy = mIRetryPolicy
            return this
        }

        fun setVersion(version: Int): Builder {
            this.version = version
            return this
        }

        fun setVersionName(verName: String): Builder {
            versionName = verName
            return this
        }

        @JvmOverloads
        fun statisticHandler(statisticHandler: StatisticHandler, sampleRatio: Int = 100): Builder {
            this.statisticHandler = statisticHandler
            statisticRatio = sampleRatio
            return this
        }

        fun updateCallback(updateListener: IConfigUpdateListener): Builder {
            configUpdateListener = updateListener
            return this
        }

        fun addAdapterFactory(factory: EntityAdapter.Factory): Builder {
            entityAdaptFactories.add(factory)
            return this
        }

        /**
         * A debug environment raises logging to verbose; a logLevel call made afterwards overrides
         * that.
         */
        fun apiEnv(env: Env): Builder {
            apiEnv = env
            if (env.isDebug()) {
                logLevel(LogLevel.LEVEL_VERBOSE)
            }
            return this
        }

        fun areaCode(areaCode: AreaCode): Builder {
            this.areaCode = areaCode
            return this
        }

        fun areaHost(areaHost: AreaHost): Builder {
            this.areaHost = areaHost
            return this
        }

        /**
         * Synchronized on this Builder only; separate Builders for the same product can still race
         * on ccMap.
         */
        @Synchronized
        fun build(ctx: Context): RalriVoCtrl {
            // A blank product id fails with IllegalArgumentException before anything is created.
            require(!productId.isBlank()) { "ensure you have set correct product id before use configs!" }
            val appContext = TypeUtils.applicationContext(ctx) ?: ctx

            val buildKey = apkBuildInfo.buildKey(productId)
            // A live cached instance is returned after mergeInstance, and this Builder's other
            // options are not applied to it.
            if (ccMap[buildKey] != null && ccMap[buildKey]!!.get() != null) {
                val cached = ccMap[buildKey]!!.get()!!
                mergeInstance(cached)
                return cached
            }

            // Without an explicit area host, debug environments use the environment's test update
            // URL and others use the area code's host.
            if (areaHost == null) {
                areaHost = if (apiEnv.isDebug()) {
                    UrlAreaHost(apiEnv.testUpdateUrl())
                } else {
                    areaCode.areaHost()
                }
            }

            if (assetConfigs != null) {
                localConfigs.addAll(assetConfigs!!.map { fileName ->
                    object : IHardcodeSources {
                        // Each call opens the asset anew, so every read gets a fresh stream.
                        override fun sourceInputStream(): InputStream = appContext.assets.open(fileName)
                    }
                }.toList())
            }

            // The global debug switch forces verbose logging whatever level was set.
            if (LogSwitch.isDebugEnabled()) {
                logLevel = LogLevel.LEVEL_VERBOSE
            }
            val logger = Logger(logLevel, "NearX.CloudConfig($productId)")
            logHooker?.let {
                logger.setLogHook(it)
            }
            // The shared LogHelper logger is replaced by the logger of the most recently built
            // instance.
            LogHelper.setLogger(logger)

            val ctrlContext = TypeUtils.applicationContext(appContext) ?: appContext
            val ctrl = RalriVoCtrl(
                    ctrlContext,
                    apiEnv,
                    logger,
                    statisticRatio,
                    dataProviderFactory,
                    entityConverterFactory,
                    entityAdaptFactories,
                    localConfigs,
                    defaultModule?.toMutableList() ?: CopyOnWriteArrayList(),
                    productId,
                    configDir,
                    apkBuildInfo.buildCustomParams(appContext),
                    apkBuildInfo.buildCustomParames(appContext),
                    fireUntilFetched,
                    switch,
                    mProcessName,
                    isGatewayUpdate,
                    enableRandomTimeRequest,
                    idProvider,
                    defaultIntervalParams,
                    defaultConfigCodes.toMutableList())

            // Components are registered before init so cloudInit can attach them; without a custom
            // statistic handler a DefaultStatisticHandler is used.
            ctrl.regComponent(StatisticHandler::class.java, statisticHandler ?: DefaultStatisticHandler(appContext, logger))
            exceptionHandler?.let {
                ctrl.regComponent(ExceptionHandler::class.java, it)
            }
            ctrl.regComponent(ICloudHttpClient::class.java, httpClient)
            ctrl.regComponent(AreaHost::class.java, areaHost!!)
            ctrl.regComponent(IRetryPolicy::class.java, mIRetryPolicy ?: DefaultRetryPolicy())
            ctrl.regComponent(INetworkCallback::class.java, networkCallback)
            ctrl.regComponent(IConfigUpdateListener::class.java, configUpdateListener)

            // The parser is registered only when default classes were given.
            val modules = defaultModule
            if (modules != null && modules.isNotEmpty()) {
                ctrl.registerConfigParser(configParser, *modules)
            }
            AppStateMonitor.init(appContext)
            // On the main thread init returns at once and initialisation continues in the
            // background, so the returned instance may not be initialised yet.
            ctrl.init()
            // The instance is cached only after init has been started.
            ccMap[buildKey] = WeakReference(ctrl)
            return ctrl
        }

        fun configDir(dir: String): Builder {
            configDir = dir
            return this
        }

        /**
         * Sets the same field as areaHost, so whichever of the two is called last wins.
         */
        fun configUpdateUrl(url: String): Builder {
            areaHost = UrlAreaHost(url)
            return this
        }

        fun convertFactory(factory: EntityConverter.Factory): Builder {
            entityConverterFactory = factory
            return this
        }

        /**
         * A null parser keeps the previously set one; the classes replace any earlier defaults.
         */
        fun defaultConfigs(configParser: ConfigParser? = null, vararg clazz: Class<*>): Builder {
            defaultModule = clazz
            if (configParser != null) {
                this.configParser = configParser
            }
            return this
        }

        fun defaultConfigs(vararg clazz: Class<*>): Builder {
            defaultModule = clazz
            return this
        }

        fun enableRandomTimeRequest(enableRandomTimeRequest: Boolean): Builder {
            this.enableRandomTimeRequest = enableRandomTimeRequest
            return this
        }

        fun entityProviderFactory(factory: EntityProvider.Factory<*>): Builder {
            dataProviderFactory = factory
            return this
        }

        fun exceptionHandler(exceptionHandler: ExceptionHandler): Builder {
            this.exceptionHandler = exceptionHandler
            return this
        }

        /**
         * Sets the executor globally in Scheduler, which init uses when moved off the main thread.
         */
        fun executorService(executorService: ExecutorService): Builder {
            Scheduler.setExecutorService(executorService)
            return this
        }

        @Deprecated("this api will not support anymore", ReplaceWith("this api will not support anymore"))
        fun fireUntilFetched(): Builder {
            fireUntilFetched = true
            return this
        }

        fun hardcodeConfigs(vararg configs: IHardcodeSources): Builder {
            localConfigs.addAll(configs)
            return this
        }

        /**
         * Replaces any earlier asset list; build turns each name into a hardcoded source.
         */
        fun localAssetConfigs(vararg localConfigs: String): Builder {
            assetConfigs = localConfigs
            return this
        }

        fun logHook(hook: Logger.ILogHook): Builder {
            logHooker = hook
            return this
        }

        fun logLevel(logLevel: LogLevel): Builder {
            this.logLevel = logLevel
            return this
        }

        fun networkCallback(networkCallback: INetworkCallback): Builder {
            this.networkCallback = networkCallback
            return this
        }

        fun productId(productId: String): Builder {
            this.productId = productId
            return this
        }

        fun setAppName(appName: String): Builder {
            mAppName = appName
            return this
        }
    }
}
