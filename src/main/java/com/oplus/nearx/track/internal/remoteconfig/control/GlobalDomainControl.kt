/*
 * Builds the controller for an app's own cloud-config product and passes the AreaHost list stored
 * under the app's GlobalDomain code to a subscriber on the io scheduler. configProvider and
 * subscribeGlobalDomain both use configCode, so the parser and the subscription name the same
 * code. dispose ends both the controller and the subscription.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import app.api.ConfigParser
import app.observable.Disposable
import app.security.crypto.getLogger
import cloud.torranor.area.AreaHost
import com.heytap.nearx.tangramconfig.observable.Scheduler

/**
 * The upload domains of an app ("BIZ" and "TECH" hosts), from its cloud-config product
 * compass_<appId>[_test] under code BUSINESS_<appId>_GlobalDomain.
 */
internal class GlobalDomainControl(val appId: Long, isTest: Boolean) :
    BaseControl(appId, if (isTest) "compass_${appId}_test" else "compass_$appId", !isTest) {

    /**
     * Example: appId 1001 gives BUSINESS_1001_GlobalDomain.
     */
    private val configCode = "BUSINESS_${appId}_GlobalDomain"
    private var disposable: Disposable? = null

    override fun configProvider(): ConfigParser = object : ConfigParser {
        // Only AreaHost maps to configCode; any other class gets an empty code.
        override fun configInfo(service: Class<*>): Pair<String, Int> =
            if (service == AreaHost::class.java) Pair(configCode, 1) else Pair("", 1)
    }

    override fun entityClasses(): List<Class<*>> = listOf(AreaHost::class.java)

    fun subscribeGlobalDomain(subscriber: (List<AreaHost>) -> Unit) {
        // Until rows arrive, the default is an empty list, so the subscriber may be handed no
        // hosts at all.
        disposable = cloudConfig()
            .from(configCode)
            .defaultValue(emptyList<AreaHost>())
            .observableList(AreaHost::class.java)
            .observeOn(Scheduler.io())
            .subscribe(subscriber, { error: Throwable ->
                getLogger().error("GlobalDomainControl", "subscribe error: ${error.message}")
            })
    }

    override fun dispose() {
        super.dispose()
        disposable?.dispose()
        disposable = null
    }
}
