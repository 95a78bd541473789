package com.oplus.nearx.track.internal.remoteconfig.control

import app.api.ConfigParser
import com.heytap.nearx.tangramconfig.Env
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.oplus.nearx.track.internal.common.config.AppConfig2

/**
 * One cloud-config product of the tracking SDK ([productId], read from the release or the test
 * environment): the controller that fetches it, built on first use with the product's entity
 * classes as its default configs, and the calls the remote config managers make on it.
 */
abstract class BaseControl(appId: Long, val productId: String, private val isRelease: Boolean) {

    private val controller: RalriVoCtrl by lazy {
        RalriVoCtrl.Builder()
            .apiEnv(if (isRelease) Env.RELEASE else Env.TEST)
            .productId(productId)
            .defaultConfigs(configProvider(), *entityClasses().toTypedArray())
            .build(AppConfig2.getContext())
    }

    /** Which config (code and type) each entity class is read from. */
    abstract fun configProvider(): ConfigParser

    abstract fun entityClasses(): List<Class<*>>

    fun cloudConfig(): RalriVoCtrl = controller

    fun checkUpdate() {
        controller.checkUpdate()
    }

    fun getProductVersion(): Pair<String, Int> = controller.productVersion()

    open fun dispose() {
    }
}
