/*
 * Serves remote configuration for one app by keeping an AppGlobalCloudConfig holder filled from
 * cloud-config controls and answering queries from it. init creates a GlobalDomainControl and an
 * AppConfigControl and subscribes callbacks that write the domain list, app config, event rules
 * and black list into that holder. The getters only read the holder. checkUpdate, notifyUpdate and
 * getProductVersion pass to RemoteGlobalConfigManager first and then to the two controls. Before
 * init the controls are null, so those calls reach only the global manager.
 */
package com.oplus.nearx.track.internal.remoteconfig

import com.oplus.nearx.track.internal.common.config.AppConfig2 as AppConfig
import app.log.upload.HLogService as HLogManager
import app.mellatia.AppGlobalCloudConfig
import app.security.crypto.getLogger
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.remoteconfig.control.AppConfigControl
import com.oplus.nearx.track.internal.remoteconfig.control.GlobalDomainControl
import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper
import core.statistics.client.RemoteConfigManager
import core.statistics.client.TestDeviceChecker
import kotlin.random.Random
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.UploadLogTask

/**
 * The appId tags every log line and selects the TrackApi instance that supplies the client id and
 * IMEI for the test-device check.
 */
internal class RemoteAppConfigManager(private val appId: Long) : RemoteConfigManager {

    /**
     * Stays null until init, and the safe calls in checkUpdate, notifyUpdate and getProductVersion
     * skip it until then.
     */
    private var globalDomainControl: GlobalDomainControl? = null
    private var appConfigControl: AppConfigControl? = null
    /**
     * Declared before hashUploadTime because that field's initializer reads appConfig from this
     * holder. Placing it after would read the holder before it is assigned.
     */
    private val appGlobalConfig = AppGlobalCloudConfig()
    // 上传策略随机时间
    private var hashUploadTime: Long = randomHashUploadTime()

    /**
     * Draws a random upload time from the configured bounds. With from <= until, nextLong's
     * exclusive upper end is raised by one, so from=10 and until=20 gives 10..20 inclusive and
     * from=until=15 always gives 15. With swapped bounds, for example from=30 and until=10, the
     * draw is 10..29.
     */
    private fun randomHashUploadTime(): Long {
        val hashTimeFrom = appGlobalConfig.appConfig.hashTimeFrom
        val hashTimeUntil = appGlobalConfig.appConfig.hashTimeUntil
        return if (hashTimeFrom <= hashTimeUntil) {
            Random.Default.nextLong(hashTimeFrom, hashTimeUntil + 1)
        } else {
            Random.Default.nextLong(hashTimeUntil, hashTimeFrom)
        }
    }

    /**
     * Releases the shared global manager and disposes the app config control.
     */
    override fun release() {
        getLogger().debug(TAG, "appId=[$appId] ===release===")
        RemoteGlobalConfigManager.release()
        appConfigControl?.dispose()
    }

    /**
     * The isTest flag goes to both controls and decides below whether this device is checked
     * against the config's test device list.
     */
    override fun init(isTest: Boolean) {
        getLogger().debug(
            TAG, "appId=[$appId] init appConfig starting... isTestDevice=[$isTest]"
        )
        // query globalDomain
        globalDomainControl = GlobalDomainControl(appId, isTest).apply {
            subscribeGlobalDomain {
                getLogger().debug(
                    TAG,
                    "appId=[${this@RemoteAppConfigManager.appId}] isTestDevice=[$isTest] query appConfig success... globalDomain result: $it"
                )
                // Each domain result replaces the whole list held in appGlobalConfig.
                appGlobalConfig.globalDomainList = it
            }
        }

        // query appConfig
        appConfigControl = AppConfigControl(appId, isTest).apply {
            subscribeAppConfigEntityControl { appConfig ->
                getLogger().debug(
                    TAG,
                    "appId=[${this@RemoteAppConfigManager.appId}] isTestDevice=[$isTest] query appConfig success... appConfig result: $appConfig"
                )
                // The config must be stored before hashUploadTime is redrawn, because
                // randomHashUploadTime reads its bounds from appGlobalConfig.appConfig.
                appGlobalConfig.appConfig = appConfig
                //更新随机 上传策略时间心跳
                hashUploadTime = randomHashUploadTime()
                getLogger().debug(
                    TAG,
                    "appId=[${this@RemoteAppConfigManager.appId}] isTestDevice=[$isTest] query appConfig success update hashUploadTime:$hashUploadTime"
                )
                // Only in the release environment is the device matched against the list, using
                // the std id, custom client id and IMEI.
                if (isTest.not()) {
                    getLogger().debug(
                        TAG,
                        "appId=[${this@RemoteAppConfigManager.appId}] isTestDevice=[$isTest] environment is release, check current device is in the testDeviceList..."
                    )
                    val isTestDevice = TestDeviceChecker.INSTANCE.isTestDevice(this@RemoteAppConfigManager.appId, appConfig.testDeviceList, AppConfig.getStdId(), TrackApi.getInstance(this@RemoteAppConfigManager.appId).getCustomClientId(), TrackApi.getInstance(this@RemoteAppConfigManager.appId).getImei())
                    // 保存是否是测试设备
                    if (isTestDevice) {
                        // Only a positive match is saved, so a later negative result leaves an
                        // earlier true in place. setTestDevice is the path that can store false
                        // under the same key.
                        SharePreferenceHelper.getInstance().putBoolean("isTestDevice", isTestDevice)
                    }
                }
                // HLog is started only when the platform reports it available and the config
                // enables it. A config with enableHLog false switches it off again.
                if (HLogManager.getInstance().isAvailable && appConfig.enableHLog) {
                    // HLog is initialized with the app context before it is enabled.
                    HLogManager.getInstance().init(AppConfig.getContext())
                    HLogManager.getInstance().setEnabled(appConfig.enableHLog)
                    // With the log on, ask the log server whether it wants this device's logs.
                    AppConfig.getExecutor().execute(UploadLogTask)
                } else if (HLogManager.getInstance().isAvailable) {
                    // HLog is available but the config turns it off. When HLog is unavailable,
                    // neither branch runs and it is left untouched.
                    HLogManager.getInstance().setEnabled(false)
                }
                getLogger().debug("HLog", "appId=[${this@RemoteAppConfigManager.appId}], HLog function is ${appConfig.enableHLog}")
            }
            subscribeEventRuleEntityControl {
                // The list given here is what getEventRuleMap later exposes through
                // appGlobalConfig.eventRuleMap.
                appGlobalConfig.setEventRuleList(it)
                getLogger().debug(
                    TAG,
                    "appId=[${this@RemoteAppConfigManager.appId}] isTestDevice=[$isTest] query appConfig success... eventRule result: $it"
                )

            }
            subscribeBlackEntityControl {
                // The black list feeds appGlobalConfig.blackEventRuleMap, which
                // getBlackEventRuleMap returns.
                appGlobalConfig.setBlackEventList(it)
                getLogger().debug(
                    TAG,
                    "appId=[${this@RemoteAppConfigManager.appId}] isTestDevice=[$isTest] query appConfig success... blackEventRule result: $it"
                )

            }
        }
    }

    override fun checkUpdate() {
        getLogger().debug(TAG, "appId=[$appId] ===checkUpdate===")
        // The global manager is asked first, then the domain control, then the app config control.
        // The same order is used by notifyUpdate and getProductVersion.
        RemoteGlobalConfigManager.checkUpdate()
        globalDomainControl?.checkUpdate()
        appConfigControl?.checkUpdate()
    }

    override fun getProductVersion(): List<Pair<String, Int>> {
        getLogger().debug(TAG, "appId=[$appId] ===getProductVersion===")
        // Holds at most three pairs, and null versions are left out. Before init only the global
        // manager's pair can appear.
        val list = mutableListOf<Pair<String, Int>>()
        RemoteGlobalConfigManager.getProductVersion()?.apply { list.add(this) }
        globalDomainControl?.getProductVersion()?.apply { list.add(this) }
        appConfigControl?.getProductVersion()?.apply { list.add(this) }
        return list
    }

    override fun getAppConfigProductVersion(): Pair<String, Int>? {
        // Returns null before init, since appConfigControl is still unset.
        return appConfigControl?.getProductVersion()
    }

    override fun notifyUpdate(productId: String, version: Int) {
        getLogger().debug(TAG, "appId=[$appId] ===notifyUpdate===")
        RemoteGlobalConfigManager.notifyUpdate(productId, version)
        globalDomainControl?.notifyUpdate(productId, version)
        appConfigControl?.notifyUpdate(productId, version)
    }

    /*Get GlobalDomain start*/
    override fun getBizGlobalDomain(): String {
        // The domain comes from appGlobalConfig, which the domain subscription fills. Before any
        // result arrives it is whatever the holder starts with.
        return appGlobalConfig.bizGlobalDomain
    }

    override fun getTechGlobalDomain(): String {
        return appGlobalConfig.techGlobalDomain
    }
    /*Get GlobalDomain end*/

    /*Get AppConfig start*/
    override fun getBalanceSwitch(): Boolean {
        // Like the getters below, this logs the current value and then returns it from the latest
        // stored appConfig.
        getLogger().debug(
            TAG, "appId=[$appId] getBalanceSwitch: ${appGlobalConfig.appConfig.balanceSwitch}"
        )
        return appGlobalConfig.appConfig.balanceSwitch
    }

    override fun getEnableFlush(): Boolean {
        getLogger().debug(
            TAG, "appId=[$appId] getEnableFlush: ${appGlobalConfig.appConfig.enableFlush}"
        )
        return appGlobalConfig.appConfig.enableFlush
    }

    override fun getDisableNetConnectedFlush(): Boolean {
        getLogger().debug(
            TAG,
            "appId=[$appId] getDisableNetConnectedFlush: ${appGlobalConfig.appConfig.disableNetConnectedFlush}"
        )
        return appGlobalConfig.appConfig.disableNetConnectedFlush
    }

    override fun getUploadIntervalTime(): Long {
        getLogger().debug(
            TAG, "appId=[$appId] getUploadIntervalTime: ${appGlobalConfig.appConfig.uploadIntervalTime}"
        )
        return appGlobalConfig.appConfig.uploadIntervalTime
    }

    override fun getUploadIntervalCount(): Int {
        getLogger().debug(
            TAG, "appId=[$appId] getUploadIntervalCount: ${appGlobalConfig.appConfig.uploadIntervalCount}"
        )
        return appGlobalConfig.appConfig.uploadIntervalCount
    }

    override fun getBalanceHeaderSwitch(): Long {
        getLogger().debug(
            TAG, "appId=[$appId] getBalanceHeaderSwitch: ${appGlobalConfig.appConfig.balanceHeadSwitch}"
        )
        return appGlobalConfig.appConfig.balanceHeadSwitch
    }

    override fun getHashUploadIntervalTime(): Long {
        // Returns the value drawn by randomHashUploadTime, not a raw config field. It stays fixed
        // until the next app config arrives and causes a new draw.
        getLogger().debug(TAG, "appId=[$appId] getHashUploadIntervalTime: $hashUploadTime")
        return hashUploadTime
    }

    override fun getHashUploadIntervalCount(): Int {
        getLogger().debug(
            TAG,
            "appId=[$appId] getHashUploadIntervalCount: ${appGlobalConfig.appConfig.hashUploadIntervalCount}"
        )
        return appGlobalConfig.appConfig.hashUploadIntervalCount
    }

    override fun isEnableHLog(): Boolean {
        getLogger().debug(
            TAG, "appId=[$appId] isEnableHLog: ${appGlobalConfig.appConfig.enableHLog}"
        )
        return appGlobalConfig.appConfig.enableHLog
    }

    /*Get AppConfig end*/

    /*EventRuleEntity start*/
    override fun getEventRuleMap(): Map<String, EventRuleEntity> {
        return appGlobalConfig.eventRuleMap
    }

    /*EventRuleEntity end*/

    /* EventBlackEntity start*/
    override fun getBlackEventRuleMap(): Map<String, EventBlackEntity> {
        return appGlobalConfig.blackEventRuleMap
    }
    /*EventBlackEntity end*/

    override fun notifyTestDevice() = checkUpdate()

    override fun setTestDevice(isTestDevice: Boolean) {
        // Writes the same "isTestDevice" key as the init callback. Unlike that callback, it also
        // stores false.
        SharePreferenceHelper.getInstance().putBoolean("isTestDevice", isTestDevice)
    }

    fun getAppId() = appId

    companion object {
        /**
         * Shared by all log lines here except the HLog status line, which uses its own tag.
         */
        private const val TAG = "RemoteConfigManager"
    }
}
