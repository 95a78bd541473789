/*
 * Keeps one ConfigTrace per config id, plus the set of ids still waiting for a first result. A
 * build notice marks ids that are still in the initial state as pending; a load, a deletion or an
 * error clears them. A load tells DataSourceManager the config was checked and then updates the
 * trace, which reloads its providers and notifies its observers. The other callbacks only log.
 */
package com.heytap.nearx.tangramconfig.impl

import app.api.IConfigStateListener
import com.heytap.common.Logger
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigResult
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.datasource.DataSourceManager
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Keeps the [ConfigTrace] of every config of one controller: the stored version and path of its
 * data and the state of its last load or update. A config is pending until a first result (local
 * copy, fetched copy or a final failure) is known for it.
 */
internal class CloudConfigStateListener(
    private val dataSourceManager: DataSourceManager,
    private val dirConfig: DirConfig,
    private val logger: Logger
) : IConfigStateListener {

    private val traces = ConcurrentHashMap<String, ConfigTrace>()
    private val pendingConfigs = CopyOnWriteArraySet<String>()

    private fun log(msg: String) = logger.debug("ConfigState", msg)

    /**
     * Gets or creates the trace; when two threads race, putIfAbsent keeps the first one inserted,
     * and both callers get that same instance.
     */
    fun trace(configId: String): ConfigTrace =
        traces[configId] ?: ConfigTrace(configId, dirConfig).let { traces.putIfAbsent(configId, it) ?: it }

    fun newTrace(configId: String): ConfigTrace = trace(configId)

    fun getPendingConfigs(): List<String> = pendingConfigs.toList()

    override fun onConfigBuild(configIds: List<String>) {
        configIds.forEach {
            // Skips empty ids, and does not mark a config pending again once it already has a
            // result.
            if (it.isNotEmpty() && trace(it).state() == ConfigResult.STATE_INIT) pendingConfigs.add(it)
        }
    }

    /** Configs copied from the bundled containers. */
    fun applyLocalConfigs(configs: List<ConfigData>) {
        configs.forEach { log("bundled config copied: $it") }
    }

    /** The configs found in the local directories at start: their data is the current one. */
    fun mergeConfigs(configs: List<ConfigData>) {
        configs.forEach {
            // Only ever raises the stored version: if 5 is stored and version 3 is found, 5 is
            // kept, yet the trace still points at version 3's path.
            if (dirConfig.configVersion(it.configId) < it.version) dirConfig.updateConfigVersion(it.configId, it.version)
            loaded(ConfigResult.STATE_LOCAL, it.configType, it.configId, it.version,
                dirConfig.filePath(it.configId, it.version, it.configType))
        }
    }

    private fun loaded(state: Int, configType: Int, configId: String, version: Int, path: String) {
        pendingConfigs.remove(configId)
        val trace = trace(configId)
        // Runs before the trace is updated, so this call sees the trace's previous version and
        // path.
        dataSourceManager.callOnConfigChecked(configId, configType, version)
        trace.onLoaded(state, configType, version, path)
        log("config loaded: ${trace.describe()}")
    }

    override fun onConfigLoaded(configType: Int, configId: String, version: Int, path: String) {
        // Unlike mergeConfigs, this stores the fetched version as given, even when it is lower.
        dirConfig.updateConfigVersion(configId, version)
        loaded(ConfigResult.STATE_NET, configType, configId, version, path)
    }

    override fun onConfigChanged(configType: Int, configId: String, version: Int) {
        log("config[$configId] changes to version $version, type $configType")
    }

    override fun onConfigChecking(configId: String) = log("checking config[$configId]")

    override fun onConfigHostEmpty(networkType: String) = log("no config host, network $networkType")

    override fun onItemDownloading(configType: Int, configId: String, version: Int) =
        log("downloading config[$configId] version $version, type $configType")

    override fun onItemDeleted(configType: Int, configId: String, version: Int, path: String) {
        pendingConfigs.remove(configId)
        val trace = trace(configId)
        // With the path cleared, isConfigUnExists depends only on the version stored in DirConfig;
        // the -1 state counts as final under ConfigResult's rule.
        trace.path = ""
        trace.onFailed(-1)
        log("config[$configId] deleted at $path")
    }

    override fun onKitItemDeleted(configData: ConfigData, path: String) =
        onItemDeleted(configData.configType, configData.configId, configData.version, path)

    override fun onItemError(configType: Int, configId: String, code: Int, throwable: Throwable) {
        pendingConfigs.remove(configId)
        val trace = trace(configId)
        // A type of 0, as sent by reportFailure, never overwrites a type already known for the
        // trace.
        if (trace.configType == 0 && configType != 0) trace.configType = configType
        trace.onFailed(code)
        log("config[$configId] update ended with $code: $throwable")
    }

    /**
     * The product id is not used; the failure is recorded as an item error of type 0.
     */
    fun reportFailure(productId: Int, configId: String, eCode: Int, throwable: Throwable) =
        onItemError(0, configId, eCode, throwable)

    override fun onNetworkTypeChanged(networkType: String) = log("network changes to $networkType")
}
