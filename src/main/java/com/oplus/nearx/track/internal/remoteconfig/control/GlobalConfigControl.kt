/*
 * Builds the controller for the global cloud-config product and turns its TRACK_GLOBAL_CONFIG rows
 * into GlobalConfigEntity values for one subscriber. The base class builds the controller lazily
 * from configProvider and entityClasses. subscribeGlobalConfig then observes that code and
 * delivers each value on the io scheduler. dispose ends the controller and the subscription
 * together.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import app.api.ConfigParser
import app.observable.Disposable
import app.security.crypto.getLogger
import com.heytap.nearx.tangramconfig.observable.Scheduler
import lib.cloud.config.data.annotation.FieldIndex

/**
 * The SDK's global config, shared by all apps: product compass_global[_test], code
 * TRACK_GLOBAL_CONFIG, one row of NTP server and backup upload domains.
 */
internal class GlobalConfigControl(isTest: Boolean) :
    BaseControl(0, if (isTest) "compass_global_test" else "compass_global", !isTest) {

    class GlobalConfigEntity(
        @FieldIndex(index = 1) var ntpServerAddress: String = "",
        @FieldIndex(index = 2) var bizBackupDomain: String = "",
        @FieldIndex(index = 3) var techBackupDomain: String = ""
    )

    private var disposable: Disposable? = null

    override fun configProvider(): ConfigParser = object : ConfigParser {
        // Only GlobalConfigEntity maps to CONFIG_CODE; any other class gets an empty code with
        // version 1.
        override fun configInfo(service: Class<*>): Pair<String, Int> =
            if (service == GlobalConfigEntity::class.java) Pair(CONFIG_CODE, 1) else Pair("", 1)
    }

    override fun entityClasses(): List<Class<*>> = listOf(GlobalConfigEntity::class.java)

    fun subscribeGlobalConfig(subscriber: (GlobalConfigEntity) -> Unit) {
        // The default value is an entity with all three fields empty, so a subscriber must be
        // ready for empty strings.
        disposable = cloudConfig()
            .from(CONFIG_CODE)
            .defaultValue(GlobalConfigEntity())
            .observable(GlobalConfigEntity::class.java)
            .observeOn(Scheduler.io())
            .subscribe(subscriber, { error: Throwable ->
                getLogger().error("GlobalConfigControl", "subscribe error: ${error.message}")
            })
    }

    /**
     * The controller is destroyed first, then the subscription is dropped and set to null, so a
     * later dispose finds nothing left to drop.
     */
    override fun dispose() {
        super.dispose()
        disposable?.dispose()
        disposable = null
    }

    companion object {
        const val CONFIG_CODE = "TRACK_GLOBAL_CONFIG"
    }
}
