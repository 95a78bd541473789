/*
 * Watches three cloud config documents for a single app id and hands each parsed value to a
 * caller-supplied callback. The base class is built with a product name derived from the app id
 * and the test flag. It asks this class, through configProvider and entityClasses, which entity
 * types exist and which config code each one reads. Each subscribe method opens one observable
 * stream and stores its Disposable. dispose then tears those streams down after the base class has
 * been released.
 */
package com.oplus.nearx.track.internal.remoteconfig.control

import app.observable.Disposable
import app.api.ConfigParser
import com.heytap.nearx.tangramconfig.observable.Scheduler
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import app.security.crypto.getLogger

/**
 * Sample product names: app id 123 gives "compass_123_test" when isTest is true and "compass_123"
 * otherwise. The base class receives the negated test flag as its third argument.
 */
internal class AppConfigControl(val appId: Long, isTest: Boolean) :
    BaseControl(
        appId,
        if (isTest) String.format("compass_%s_test", appId) else String.format(
            "compass_%s",
            appId
        ), !isTest
    ) {
    /**
     * These config codes are assigned in the init block, and each one has the app id embedded.
     */
    private val appConfigConfigCode: String
    private val blackEntityConfigCode: String
    private val eventRuleEntityConfigCode: String
    /**
     * These handles are kept so that dispose can cancel the streams; each subscribe call replaces
     * its handle.
     */
    private var appConfigDisposable: Disposable? = null
    private var blackEntityDisposable: Disposable? = null
    private var eventRuleEntityDisposable: Disposable? = null

    /**
     * Maps each entity class to its cloud config code.
     */
    override fun configProvider(): ConfigParser {
        return object : ConfigParser {
            /**
             * The parser reads the code fields when configInfo is called, not when the parser is
             * created. Every known entity reports version 1, and an unrecognised class gets an
             * empty code.
             */
            override fun configInfo(service: Class<*>): Pair<String, Int> {
                return when (service) {
                    EventRuleEntity::class.java -> Pair(eventRuleEntityConfigCode, 1)
                    AppConfigEntity::class.java -> Pair(appConfigConfigCode, 1)
                    EventBlackEntity::class.java -> Pair(blackEntityConfigCode, 1)
                    else -> Pair("", 1)
                }

            }
        }
    }

    override fun entityClasses(): List<Class<*>> {
        return listOf(
            EventRuleEntity::class.java,
            AppConfigEntity::class.java,
            EventBlackEntity::class.java
        )
    }

    init {
        // For app id 123 the codes are "BUSINESS_123_CONFIG", "BUSINESS_123_BanList_V3" and
        // "BUSINESS_123_EventRule_V3".
        appConfigConfigCode = String.format("BUSINESS_%s_CONFIG", appId)
        blackEntityConfigCode = String.format("BUSINESS_%s_BanList_V3", appId)
        eventRuleEntityConfigCode = String.format("BUSINESS_%s_EventRule_V3", appId)
    }

    /**
     * The base class is disposed first. Any Throwable raised while cancelling the streams is
     * swallowed, so dispose itself does not throw from that block.
     */
    override fun dispose() {
        super.dispose()
        try {
            appConfigDisposable?.dispose()
            blackEntityDisposable?.dispose()
            eventRuleEntityDisposable?.dispose()
            appConfigDisposable = null
            blackEntityDisposable = null
            eventRuleEntityDisposable = null
        } catch (ignored: Throwable) {
        }

    }

    /**
     * The subscriber is called on the IO scheduler, starting from an empty AppConfigEntity
     * default. Stream errors are only logged.
     */
    fun subscribeAppConfigEntityControl(subscriber: (AppConfigEntity) -> Unit) {
        appConfigDisposable = cloudConfig()
            .from(appConfigConfigCode)
            .defaultValue(AppConfigEntity())
            .observable(AppConfigEntity::class.java)
            .observeOn(Scheduler.io())
            .subscribe(subscriber, { error: Throwable ->
                getLogger().error("AppConfigControl", "subscribe error: ${error.message}")
            })
    }

    /**
     * This is the list form of the stream; it defaults to an empty list until cloud data arrives.
     */
    fun subscribeBlackEntityControl(subscriber: (List<EventBlackEntity>) -> Unit) {
        blackEntityDisposable = cloudConfig()
            .from(blackEntityConfigCode)
            .defaultValue(emptyList<EventBlackEntity>())
            .observableList(EventBlackEntity::class.java)
            .observeOn(Scheduler.io())
            .subscribe(subscriber, { error: Throwable ->
                getLogger().error("AppConfigControl", "subscribe error: ${error.message}")
            })
    }

    fun subscribeEventRuleEntityControl(subscriber: (List<EventRuleEntity>) -> Unit) {
        eventRuleEntityDisposable = cloudConfig()
            .from(eventRuleEntityConfigCode)
            .defaultValue(emptyList<EventRuleEntity>())
            .observableList(EventRuleEntity::class.java)
            .observeOn(Scheduler.io())
            .subscribe(subscriber, { error: Throwable ->
                getLogger().error("AppConfigControl", "subscribe error: ${error.message}")
            })
    }

    companion object {

        private const val TAG = "AppConfigControl"
    }
}
