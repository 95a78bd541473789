package com.oplus.nearx.track.internal.remoteconfig.control

import app.api.ConfigParser
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.device.ApkBuildInfo
import com.oplus.nearx.track.internal.common.config.AppConfig2

/**
 * One cloud-config product of the tracking SDK: a controller for [productId] in the release or
 * test environment, with the entity classes and codes the subclass names.
 */
internal abstract class BaseControl(
    private val appId: Long,
    private val productId: String,
    private val isRelease: Boolean
) {
    abstract fun configProvider(): ConfigParser

    abstract fun entityClasses(): List<Class<*>>

    private val controller: RalriVoCtrl by lazy {
        RalriVoCtrl.Builder()
            .apiEnv(if (isRelease) Env.RELEASE else Env.TEST)
            .productId(productId)
            .setBuildInfo(ApkBuildInfo(region = AppConfig2.getRegion()))
            .defaultConfigs(configProvider(), *entityClasses().toTypedArray())
            // every check of the product (a gateway notice too) asks for its configs
            .setDefaultConfigs(entityClasses().map { configProvider().configInfo(it).first })
            .build(AppConfig2.getContext())
    }

    fun cloudConfig(): RalriVoCtrl = controller

    open fun dispose() {
        controller.destroy()
    }

    /** Asks the server for newer configs; unless [force], not within the controller's minimum interval. */
    fun checkUpdate(force: Boolean = false) {
        controller.checkUpdate(force)
    }

    fun getProductVersion(): Pair<String, Int>? = controller.productVersion()

    fun notifyUpdate(productId: String, version: Int) {
        if (productId == this.productId) controller.notifyProductUpdated(version)
    }
}
