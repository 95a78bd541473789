/*
 * Declares what an app's remote-config store offers the upload and record code: lifecycle, product
 * versions, upload hosts and flush strategy, event rule maps and test-device state.
 */
package core.statistics.client

import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventBlackEntity
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity

/** An app's remote config: upload hosts and strategy, event rules and black list. */
interface RemoteConfigManager {
    fun init(isTest: Boolean)
    fun release()
    fun checkUpdate()
    /**
     * Each pair is a product id and its version, read this way by TrackCloudConfigManager.
     */
    fun getProductVersion(): List<Pair<String, Int>>
    fun getAppConfigProductVersion(): Pair<String, Int>?
    fun notifyUpdate(productId: String, version: Int)
    fun getBizGlobalDomain(): String
    fun getTechGlobalDomain(): String
    fun getBalanceSwitch(): Boolean
    fun getEnableFlush(): Boolean
    fun getDisableNetConnectedFlush(): Boolean
    fun getUploadIntervalTime(): Long
    fun getUploadIntervalCount(): Int
    fun getBalanceHeaderSwitch(): Long
    fun getHashUploadIntervalTime(): Long
    fun getHashUploadIntervalCount(): Int
    fun isEnableHLog(): Boolean
    fun getEventRuleMap(): Map<String, EventRuleEntity>
    fun getBlackEventRuleMap(): Map<String, EventBlackEntity>
    fun notifyTestDevice()
    fun setTestDevice(isTestDevice: Boolean)
}
