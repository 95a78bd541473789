package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.AppConfigEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import core.statistics.client.RemoteConfigManager

/**
 * An app's remote config while the cloud-config library that RemoteAppConfigManager subscribes
 * through is not in the build: the default AppConfigEntity, the upload hosts of the app's
 * TrackApi.Config, and the event rules and black list as they are handed in (keyed
 * "<eventType>_<eventId>", as the cloud config delivers them).
 */
internal class LocalAppConfigManager(private val appId: Long) : RemoteConfigManager {
    @Volatile
    var appConfig = AppConfigEntity()

    @Volatile
    private var eventRules: Map<String, EventRuleEntity> = emptyMap()

    @Volatile
    private var blackRules: Map<String, EventBlackEntity> = emptyMap()

    fun updateEventRules(list: List<EventRuleEntity>) {
        eventRules = list.associateBy { it.eventType + "_" + it.eventId }
    }

    fun updateBlackEventRules(list: List<EventBlackEntity>) {
        blackRules = list.associateBy { it.eventType + "_" + it.eventId }
    }

    override fun init(isTest: Boolean) {}
    override fun release() {}
    override fun checkUpdate() = RemoteGlobalConfigManager.checkUpdate()
    override fun getProductVersion(): List<Pair<String, Int>> = listOfNotNull(RemoteGlobalConfigManager.getProductVersion())
    override fun getAppConfigProductVersion(): Pair<String, Int>? = null
    override fun notifyUpdate(productId: String, version: Int) = RemoteGlobalConfigManager.notifyUpdate(productId, version)
    override fun getBizGlobalDomain(): String = TrackApi.getInstance(appId).config.bziUploadHost
    override fun getTechGlobalDomain(): String = TrackApi.getInstance(appId).config.techUploadHost
    override fun getBalanceSwitch(): Boolean = appConfig.balanceSwitch
    override fun getEnableFlush(): Boolean = appConfig.enableFlush
    override fun getDisableNetConnectedFlush(): Boolean = appConfig.disableNetConnectedFlush
    override fun getUploadIntervalTime(): Long = appConfig.uploadIntervalTime
    override fun getUploadIntervalCount(): Int = appConfig.uploadIntervalCount
    override fun getBalanceHeaderSwitch(): Long = appConfig.balanceHeadSwitch
    override fun getHashUploadIntervalTime(): Long = appConfig.hashTimeFrom
    override fun getHashUploadIntervalCount(): Int = appConfig.hashUploadIntervalCount
    override fun isEnableHLog(): Boolean = appConfig.enableHLog
    override fun getEventRuleMap(): Map<String, EventRuleEntity> = eventRules
    override fun getBlackEventRuleMap(): Map<String, EventBlackEntity> = blackRules
}
