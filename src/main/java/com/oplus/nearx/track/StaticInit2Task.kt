/*
 * Fetches the remote global config and registers a success callback. On success the callback
 * points NtpHelper at the NTP server address when one is given. When a non-blank backup business
 * domain is present and TrackApi.hasFlushAll() is still false, it calls TrackApi.flushAll once and
 * records that with setFlushAll.
 */
package com.oplus.nearx.track

import com.oplus.nearx.track.internal.common.ntp.NtpHelper
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager
import core.stats.track.sdk.internal.remote.ConfigCallback
import app.security.crypto.logger

internal object StaticInit2Task : () -> Unit {
    override fun invoke() {
        RemoteGlobalConfigManager.fetch()
        RemoteGlobalConfigManager.addCallback(object : ConfigCallback {
            override fun onRemoteConfigSuccess() {
                // The log prints isBlank() results, so a true value means that address or domain
                // is missing.
                logger.debug(
                    TrackApi.TAG,
                    "request remoteGlobalConfig success, " +
                            "ntpServerAddress:${RemoteGlobalConfigManager.getNtpServerAddress().isBlank()}, " +
                            "bizBackupDomain:${RemoteGlobalConfigManager.getBizBackupDomain().isBlank()}, " +
                            "hasFlushAll:${TrackApi.hasFlushAll()}"
                )
                if (RemoteGlobalConfigManager.getNtpServerAddress().isNotBlank()) {
                    logger.debug(TrackApi.TAG, "initNetTimeAsync when remoteGlobalConfig success and ntpServerAddress is not blank")
                    NtpHelper.setServerAddress(RemoteGlobalConfigManager.getNtpServerAddress())
                }
                if (RemoteGlobalConfigManager.getBizBackupDomain().isNotBlank() && !TrackApi.hasFlushAll()) {
                    logger.debug(TrackApi.TAG, "flushAll when remoteGlobalConfig success and bizBackupDomain is not blank")
                    TrackApi.flushAll()
                    // Setting the flag after flushAll stops later successful config callbacks from
                    // flushing again.
                    TrackApi.setFlushAll(true)
                }
            }
        })
    }
}
