package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.common.TrackEnv
import com.oplus.nearx.track.internal.common.config.AppConfig2
import com.oplus.nearx.track.internal.remoteconfig.control.GlobalConfigControl
import com.oplus.nearx.track.internal.remoteconfig.control.GlobalConfigControl.GlobalConfigEntity
import core.stats.track.sdk.internal.remote.ConfigCallback
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's global remote config, shared by all apps: the NTP server and the backup upload
 * domains, from the cloud config (GlobalConfigControl). Callbacks hear of each delivered config.
 */
object RemoteGlobalConfigManager {
    private val callbacks = CopyOnWriteArrayList<ConfigCallback>()

    @Volatile
    private var config: GlobalConfigEntity? = null

    @Volatile
    private var testDevice = false

    private var control: GlobalConfigControl? = null
    private var controlRegion = ""

    /** Subscribes to the global config (of the SDK's region) and asks for an update. */
    @JvmStatic
    fun fetch() = fetch(false)

    @Synchronized
    private fun fetch(force: Boolean) {
        if (control == null || controlRegion != AppConfig2.getRegion()) {
            control?.dispose()
            config = null
            controlRegion = AppConfig2.getRegion()
            control = GlobalConfigControl(AppConfig2.env == TrackEnv.TEST).apply {
                subscribeGlobalConfig { delivered ->
                    val known = config != null || delivered.ntpServerAddress.isNotEmpty() ||
                        delivered.bizBackupDomain.isNotEmpty() || delivered.techBackupDomain.isNotEmpty()
                    if (known) {
                        config = delivered
                        callbacks.forEach { it.onRemoteConfigSuccess() }
                    }
                }
            }
        }
        control?.checkUpdate(force)
    }

    /** Fetches again at once, as after the network came back. */
    @JvmStatic
    fun refresh() = fetch(true)

    @JvmStatic
    fun checkUpdate() = fetch()

    @JvmStatic
    @Synchronized
    fun release() {
        control?.dispose()
        control = null
        controlRegion = ""
    }

    @JvmStatic
    fun addCallback(callback: ConfigCallback) {
        callbacks.add(callback)
    }

    /** The delivered global config, null before one arrives. */
    @JvmStatic
    fun getConfig(): Any? = config

    @JvmStatic
    fun getNtpServerAddress(): String = config?.ntpServerAddress.orEmpty()

    @JvmStatic
    fun getBizBackupDomain(): String = config?.bizBackupDomain.orEmpty()

    @JvmStatic
    fun getTechBackupDomain(): String = config?.techBackupDomain.orEmpty()

    @JvmStatic
    fun getProductVersion(): Pair<String, Int>? = control?.getProductVersion()

    @JvmStatic
    fun notifyUpdate(productId: String, version: Int) {
        control?.notifyUpdate(productId, version)
    }

    @JvmStatic
    fun setTestDevice(value: Boolean) {
        testDevice = value
    }

    @JvmStatic
    fun isTestDevice(): Boolean = testDevice
}
