package com.oplus.nearx.track.internal.remoteconfig

import core.statistics.client.RemoteConfigManager
import java.util.concurrent.ConcurrentHashMap

/**
 * An app's cloud-config products and their versions, as the gateway reports them: a newer
 * version than known makes the remote config update.
 */
class TrackCloudConfigManager(private val appId: Long, private val remoteConfigManager: RemoteConfigManager) {
    private val versions = ConcurrentHashMap<String, Int>()

    fun getProductVersions(): List<Pair<String, Int>> =
        remoteConfigManager.getProductVersion().map { versions[it.first]?.let { v -> it.first to maxOf(v, it.second) } ?: it }

    fun updateProductVersion(productId: String, version: Int) {
        val known = getProductVersions().firstOrNull { it.first == productId }?.second ?: -1
        if (version > known) {
            versions[productId] = version
            notifyUpdate(productId, version)
        }
    }

    fun notifyUpdate(productId: String, version: Int) = remoteConfigManager.notifyUpdate(productId, version)
}
