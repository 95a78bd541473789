package com.oplus.nearx.track.internal.remoteconfig

import core.stats.track.sdk.internal.remote.ConfigCallback
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The SDK's global remote config, shared by all apps: the NTP server and the backup upload
 * domains. [update] takes a delivered config (JSON with ntpServerAddress, bizBackupDomain,
 * techBackupDomain and version) and tells the callbacks.
 */
object RemoteGlobalConfigManager {
    private val callbacks = CopyOnWriteArrayList<ConfigCallback>()

    @Volatile
    private var config: JSONObject? = null

    @Volatile
    private var testDevice = false

    const val PRODUCT_ID = "compass_global"

    @JvmStatic
    fun fetch() {
        config?.let { notifyCallbacks() }
    }

    @JvmStatic
    fun refresh() = fetch()

    @JvmStatic
    fun checkUpdate() = fetch()

    @JvmStatic
    fun release() {
        callbacks.clear()
    }

    @JvmStatic
    fun addCallback(callback: ConfigCallback) {
        callbacks.add(callback)
        if (config != null) callback.onRemoteConfigSuccess()
    }

    @JvmStatic
    fun update(json: JSONObject) {
        config = json
        notifyCallbacks()
    }

    @JvmStatic
    fun getConfig(): JSONObject? = config

    @JvmStatic
    fun getNtpServerAddress(): String = config?.optString("ntpServerAddress").orEmpty()

    @JvmStatic
    fun getBizBackupDomain(): String = config?.optString("bizBackupDomain").orEmpty()

    @JvmStatic
    fun getTechBackupDomain(): String = config?.optString("techBackupDomain").orEmpty()

    @JvmStatic
    fun getProductVersion(): Pair<String, Int>? = config?.let { PRODUCT_ID to it.optInt("version") }

    @JvmStatic
    fun notifyUpdate(productId: String, version: Int) {
        if (productId == PRODUCT_ID) fetch()
    }

    @JvmStatic
    fun setTestDevice(value: Boolean) {
        testDevice = value
    }

    @JvmStatic
    fun isTestDevice(): Boolean = testDevice

    private fun notifyCallbacks() = callbacks.forEach { it.onRemoteConfigSuccess() }
}
