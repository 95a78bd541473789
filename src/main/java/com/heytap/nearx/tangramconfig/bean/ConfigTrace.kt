package com.heytap.nearx.tangramconfig.bean

import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.util.LogHelper
import java.util.concurrent.CopyOnWriteArrayList

/**
 * What is known of one config: where its current data lies ([path], [version], [configType]) and
 * the [state] of its last load or update. Providers bound to it reload on each change of data,
 * then the registered observers hear of the new state.
 */
class ConfigTrace internal constructor(
    val configId: String,
    internal val dirConfig: DirConfig
) {
    var configType: Int = 0
    var version: Int = -1
    var path: String = ""
    /** The flag byte of the stored container (the config type it was signed for). */
    var flag: Int = 0
    var configKey: String = configId

    @Volatile
    var state: Int = ConfigResult.STATE_INIT
        private set

    private var lastVersion: Int = -1

    private val providers = CopyOnWriteArrayList<() -> Unit>()
    private val observers = CopyOnWriteArrayList<(Int) -> Unit>()

    val configPath: String get() = path
    val configVersion: Int get() = version

    fun bindProvider(provider: () -> Unit) {
        providers.add(provider)
    }

    fun register(observer: (Int) -> Unit) {
        if (!observers.contains(observer)) observers.add(observer)
    }

    fun unregister(observer: (Int) -> Unit) {
        observers.remove(observer)
    }

    fun state(): Int = state

    /** The data of this config now lies at [path] in [version]; [state] says whence it came. */
    fun onLoaded(state: Int, configType: Int, version: Int, path: String) {
        lastVersion = this.version
        this.configType = configType
        this.version = version
        this.path = path
        changeState(state)
        providers.forEach { it() }
        observers.forEach { it(state) }
    }

    /** An update of this config ended without new data. */
    fun onFailed(code: Int) {
        changeState(code)
        observers.forEach { it(code) }
    }

    private fun changeState(newState: Int) {
        state = newState
    }

    /** True when a load brought a version other than the one held before it. */
    fun isStateChanged(state: Int): Boolean =
        (ConfigResult.isLocalResult(state) || ConfigResult.isNetResult(state)) && lastVersion != version

    /** No data of this config is stored yet. */
    fun isConfigUnExists(): Boolean = path.isEmpty() && dirConfig.configVersion(configId) <= 0

    fun getDimen(): Int = dirConfig.dimen()

    @JvmOverloads
    fun describe(failed: Boolean = false): String =
        "ConfigTrace(configId=$configId, type=$configType, version=$version, state=$state" +
            (if (failed) ", failed" else "") + ", path=$path)"

    override fun toString(): String = describe()

    companion object {
        @JvmStatic
        fun error(tag: String, msg: String, throwable: Throwable? = null) {
            LogHelper.error(tag, msg, throwable)
        }
    }
}
