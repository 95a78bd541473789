/*
 * Manages the configuration sources for one product. It copies hardcoded sources into local
 * storage, loads and merges the configs already stored, and asks a lazily built ConfigsUpdateLogic
 * to check the server for updates. The stateListener is shared with that logic and with TaskStat;
 * it tracks pending config ids, traces and failures. The callback-based validateLocalConfigs
 * registers the built ids and the local copies with the listener before stored configs are read
 * back. checkUpdate and syncKitConfigs then request updates for the union of requested, pending
 * and default ids.
 */
package com.heytap.nearx.tangramconfig.datasource

import android.content.Context
import com.heytap.env.TestEnv
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import app.api.AreaHost
import app.api.Callback
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.datasource.task.DatabaseHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.FileHandleCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.LocalSourceCloudTask
import com.heytap.nearx.tangramconfig.datasource.task.LogicDispatcher
import com.heytap.nearx.tangramconfig.datasource.task.PluginFileHandlerCloudTask
import com.heytap.nearx.tangramconfig.device.MatchConditions
import com.heytap.nearx.tangramconfig.impl.CloudConfigStateListener
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.retry.DefaultRetryPolicy
import app.res.retry.IRetryPolicy
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.nearx.tangramconfig.util.LogHelper
import app.api.IConfigStateListener
import ralrivo.datasource.CheckUpdateRequestV5
import ralrivo.datasource.ConfigsUpdateLogic
import java.io.ByteArrayInputStream
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The constructor is private, so instances come only from create in the companion. The class is
 * the Callback for loaded ConfigData and the ILogic that update tasks call back into for stats,
 * events and errors.
 */
class DataSourceManager private constructor(
    private val controller: RalriVoCtrl,
    private val productId: String,
    private val sampleRatio: Int = 0,
    private val dirConfig: DirConfig,
    private val matchConditions: MatchConditions,
    private var defaultConfigs: List<String>
) : Callback<ConfigData>, ILogic {

    /**
     * Last known dimension value; changeConditions reloads it from dirConfig before comparing.
     */
    private var dimen = 0
    /**
     * A single listener per manager, handed to ConfigsUpdateLogic, TaskStat and traces, so they
     * all read and write the same pending-config state.
     */
    internal val stateListener = CloudConfigStateListener(this, dirConfig, this.controller.logger)
    fun getStateListener(): IConfigStateListener = stateListener

    companion object {


        /**
         * Constructs a [DataSourceManager]
         *
         * @param controller the [RalriVoCtrl]
         * @param dirConfig the [DirConfig].
         */
        internal fun create(
            controller: RalriVoCtrl,
            productId: String,
            sampleRatio: Int = 0,
            dirConfig: DirConfig,
            matchConditions: MatchConditions,
            defaultConfigs: List<String>
        ) = DataSourceManager(
            controller = controller,
            productId = productId,
            sampleRatio = sampleRatio,
            dirConfig = dirConfig,
            matchConditions = matchConditions,
            defaultConfigs = defaultConfigs
        )
    }

    /**
     * Built on first access. It is null when the controller has no AreaHost component, and every
     * use goes through ?., so update calls then return false or do nothing. The HTTP client and
     * retry policy fall back to defaults when they are not registered.
     */
    private val configsLogic by lazy {
        val cloudHttpClient =
            controller.getComponent(ICloudHttpClient::class.java) ?: ICloudHttpClient.Default
        val areaHost = controller.getComponent(AreaHost::class.java)
        val policy =
            controller.getComponent(IRetryPolicy::class.java) ?: DefaultRetryPolicy()
        if (null != areaHost) {
            val checkRequest = CheckUpdateRequestV5(cloudHttpClient, controller, productId, matchConditions)
            ConfigsUpdateLogic(checkRequest, dirConfig, controller, stateListener, cloudHttpClient, areaHost, policy,
                signatureKey(), this@DataSourceManager)
        } else null
    }

    /**
     * Debuggable builds take the value from TestEnv and other builds use the fixed string. The
     * same value goes to the update logic and to each LocalSourceCloudTask.
     */
    private fun signatureKey() =
        if (controller.debuggable()) TestEnv.cloudConfigSignatureKey()
        else "3059301306072a8648ce3d020106082a8648ce3d0301070342000458cb8f2f16eb356643b9bc7b7251091dc62d40bebe6daedc0572f93faaeeaa30d0972756dae4e181a450e195e3c41aecdafdcb9bfef9739427edeb5eec8d39da"

    private fun log(string: Any?, tag: String = "DataSource") {
        controller.logger.log(tag, string.toString())
    }

    private fun trace(configId: String) = stateListener.newTrace(configId)
    internal fun matchConditionsMap(): Map<String, String> = matchConditions.matchConditionsMap()
    /**
     * Appends the whole keyList when any key is new, so defaultConfigs can hold repeats;
     * checkUpdate and syncKitConfigs drop them with distinct(). For example, defaults [a, b] plus
     * [b, c] give [a, b, b, c].
     */
    fun mergeConfigList(keyList: List<String>) {
        if (keyList.isEmpty()) return
        if (!defaultConfigs.containsAll(keyList)) {
            defaultConfigs = defaultConfigs + keyList
        }
    }

    internal fun onConfigBuild(configList: List<String>) {
        stateListener.onConfigBuild(configList)
    }

    override fun onResult(result: ConfigData) {
        // A finished load removes its id, type and version entry from the update logic's loading
        // items.
        configsLogic?.removeLoadingItem(result.configId, result.configType, result.version)
    }

    /**
     * 如果本地没有该配置,那么就备份镜像,准备网络请求.
     */
    internal fun preloadIfConfigUnExists(context: Context, configId: String, networkEnable: Boolean = true) {
        val version = dirConfig.configVersion(configId)
        // A version of zero or below means nothing is stored for this id; stored configs return
        // without any action.
        if (version <= 0) {
            // Returns if the dispatcher already runs a task for this id, so no second request
            // starts.
            if (LogicDispatcher.getInstance().isRunning(configId)) return
            // Without network, failure code -4 is reported to the listener instead of requesting.
            if (!networkEnable) {
                stateListener.reportFailure(
                    productId = 0,
                    configId = configId,
                    eCode = -4,
                    throwable = IllegalStateException("request configs failed [timeInterval or network Useless] when checking update..")
                )
                return;
            }
            // In gateway update mode with a nonzero stored product version, no request is made
            // here.
            if (controller.isGatewayUpdate && dirConfig.productVersion() != 0) {
                LogHelper.log(
                    "preloadIfConfigUnExists",
                    "不进行请求更新"
                )
                return
            }
            // Forces an update for this single id only.
            controller.forceUpdate(false, listOf(configId))
        }
    }


    fun syncKitConfigs(
        context: Context,
        keyList: List<String>,
        sync: Boolean = true
    ): Boolean {
        // Returns false at once when the kit cannot be accessed.
        if (!controller.kitHelper.isCanAccessKit()) return false
        // Requested, pending and default ids are joined and deduplicated, keeping first-occurrence
        // order.
        val collection = (keyList + stateListener.getPendingConfigs() + defaultConfigs).distinct()
        if (collection.isEmpty()) return false
        // Differs from checkUpdate in the last flag (false here, true there) and in not reporting
        // progress when the list is empty.
        return configsLogic?.requestUpdateConfigs(
            context, productId, collection, sync, false
        ) ?: false
    }

    /**
     * 加载本地的文件为 [ConfigData] .
     */
    fun validateLocalConfigs(): List<ConfigData> {
        log("start checkout local configFiles and do merge when duplicated.")
        // Any exception is logged and reported to the controller, and an empty list is returned,
        // so callers always get a list.
        val newConfigList = try {
            dirConfig.validateLocalConfigs()
        } catch (e: Exception) {
            this.log("checkUpdateRequest failed, reason is $e", "Request")
            controller.onUnexpectedException(e.message ?: "", e)
            CopyOnWriteArrayList<ConfigData>()
        }
        log("refresh local configs and newConfigList is $newConfigList")
        return newConfigList
    }

    /**
     * Order matters: built ids are registered first, then hardcoded sources are copied and
     * applied. Stored configs are read back afterwards so the fresh copies are included. The merge
     * into the listener is wrapped in the lambda given to the callback, so the caller decides when
     * it runs.
     */
    internal fun validateLocalConfigs(
        context: Context,
        localConfigs: List<IHardcodeSources>,
        defaultConfigs: List<String>,
        callback: (List<ConfigData>, () -> Unit) -> Unit
    ) {
        stateListener.onConfigBuild(defaultConfigs)
        val configList = copyAssetsConfigs(context, localConfigs)
        stateListener.applyLocalConfigs(configList)
        val newMergeConfigs = validateLocalConfigs()
        callback.invoke(newMergeConfigs) {
            stateListener.mergeConfigs(newMergeConfigs)
        }
    }

    override fun onUnexpectedException(msg: String, throwable: Throwable) =
        controller.onUnexpectedException(msg, throwable)

    override fun onFailure(e: Throwable) = log("on config Data loaded failure: $e")

    override fun recordCustomEvent(
        context: Context, categoryId: String,
        eventId: String, map: Map<String, String>
    ) = controller.recordCustomEvent(context, categoryId, eventId, map)

    /**
     * The !! on config_code, type and version throws when the item lacks any of them. Task logs
     * use the tag TASK.
     */
    override fun getTaskStat(configItem: UpdateConfigItem): TaskStat = TaskStat.create(
        sampleRatio, productId, configItem.config_code!!, configItem.type!!, configItem.version!!,
        matchConditions.getMatchKey(), matchConditions.matchConditionsMap(),
        controller, stateListener
    ) { log(it, "TASK") }

    /**
     * Synchronized on this manager; every pending config is reported as failed with code -4.
     */
    @Synchronized
    internal fun callOnCheckFailed() {
        stateListener.getPendingConfigs().forEach { configId ->
            stateListener.reportFailure(
                productId = 0,
                configId = configId,
                eCode = -4,
                throwable = IllegalStateException("request configs failed [timeInterval or network Useless] when checking update..")
            )
        }
    }

    internal fun callOnConfigChecked(configId: String, configType: Int, version: Int) {
        // Forwards the checked item to the controller, with type placed before id.
        controller.onConfigItemChecked(configType, configId, version)
    }

    internal fun changeConditions(dimen: Int) {
        // Re-reads the stored dimen and writes the argument only when it differs. With stored 1,
        // an argument of 2 writes 2 and an argument of 1 writes nothing.
        this.dimen = dirConfig.dimen()
        if (this.dimen != dimen) {
            this.dimen = dimen
            dirConfig.updateDimen(dimen)
        }
    }


    fun checkUpdate(context: Context, keyList: List<String>, sync: Boolean = true): Boolean {
        val collection = (keyList + stateListener.getPendingConfigs() + defaultConfigs).distinct()
        // An empty id list still sets progress to 100 before returning false, so progress
        // observers see completion.
        if (collection.isEmpty()) {
            controller.updateProgress(100)
            return false
        }
        return configsLogic?.requestUpdateConfigs(
            context, productId, collection, sync, true
        ) ?: false
    }

    /**
     * copy from assets to create the local config dir
     */
    private fun copyAssetsConfigs(
        context: Context,
        localConfigs: List<IHardcodeSources>
    ): List<ConfigData> {
        // Holds the ConfigData of each source that passed LocalSourceCloudTask's check.
        val results = CopyOnWriteArrayList<ConfigData>()
        localConfigs.forEach { config ->
            try {
                // Reads the source bytes with the signature key; the lambda starts a trace for the
                // config id the task reports.
                val cloudTask = LocalSourceCloudTask(
                    dirConfig,
                    ByteArrayInputStream(config.sourceBytes),
                    signatureKey()
                ) {
                    trace(it)
                }.execute()
                if (cloudTask.isSuccess) {
                    // Type 1 is copied to database storage, 2 to file storage and 3 to zip
                    // storage. Any other type is still added to results without a copy.
                    when (cloudTask.kitConfig!!.configType) {
                        1 -> {
                            log("Local unzip ConfigItem[${cloudTask.kitConfig?.configId}] and copy to database dir: $cloudTask",
                                "Asset")
                            DatabaseHandleCloudTask(
                                dirConfig,
                                cloudTask,
                                null
                            ).execute()
                        }
                        2 -> {
                            log("Local unzip ConfigItem[${cloudTask.kitConfig?.configId}] and copy to file dir: $cloudTask",
                                "Asset")
                            FileHandleCloudTask(
                                dirConfig,
                                cloudTask,
                                null
                            ).execute()
                        }
                        3 -> {
                            log("Local unzip ConfigItem[${cloudTask.kitConfig?.configId}] and copy to ZipFile dir: $cloudTask",
                                "Asset")
                            PluginFileHandlerCloudTask(
                                dirConfig,
                                cloudTask,
                                null
                            ).execute()
                        }
                    }
                    // The config is added after its copy task ran, for types 1 to 3 alike.
                    results.add(cloudTask.kitConfig!!)
                } else {
                    log("Local ConfigItem[${cloudTask.kitConfig?.configId}] ,$cloudTask taskName:LocalSourceCloudTask checkFileFailed",
                        "Asset")
                }
            } catch (e: Exception) {
                log("copy default assetConfigs failed: $e", "Asset")
                controller.onUnexpectedException(e.message ?: "copy default assetConfigs failed: ", e)
            }
        }
        return results
    }


    internal fun destroy() {
        // Reading the lazy value here builds the logic if it was never used before clear runs.
        configsLogic?.clear()
    }
}
