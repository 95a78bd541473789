/*
 * Reacts to the network coming back by flushing pending track records, but only once AppConfig2 is
 * initialised and enabled. When the remote global config has no backup business domain yet, it
 * flushes qualifying appIds inside runAsync and then refreshes the remote config. Otherwise it
 * hands the work to TrackApi.flushAllWhenNetConnect.
 */
package com.oplus.nearx.track

import com.oplus.nearx.track.internal.common.content.ContextManager
import com.oplus.nearx.track.internal.remoteconfig.RemoteGlobalConfigManager
import com.oplus.nearx.track.internal.common.config.AppConfig2
import core.stats.track.sdk.internal.util.NetworkUtil
import app.security.crypto.logger
import app.security.crypto.runAsync

internal class NetConnectListener : NetworkUtil.NetListener {
    override fun onNetConnected() {
        // Returning here means no TrackApi instance is touched if connectivity changes before
        // TrackApi.staticInit has run.
        if (!AppConfig2.isInitialized()) {
            logger.debug(TrackApi.TAG, "SDK has not init, Make sure you have called the TrackApi.staticInit method!")
            return
        }
        if (!AppConfig2.isEnabled()) return

        if (RemoteGlobalConfigManager.getBizBackupDomain().isBlank()) {
            runAsync {

                ContextManager.appIds()?.run {
                    this.forEach {
                        // An appId is flushed only when it is initialised, has a non-empty
                        // bziUploadHost and allows flushing on connect. Any other appId is skipped
                        // and logged with all three values.
                        if (TrackApi.isInit(TrackApi.getInstance(it)) && TrackApi.getInstance(it).config.bziUploadHost.isNotEmpty()
                            && !TrackApi.getInstance(it).config.isDisableNetConnectedFlush
                        ) {
                            TrackApi.getInstance(it).recordManager.flush()

                        } else {
                            logger.debug(
                                TrackApi.TAG,
                                "appId=[${it}] onNetConnectSuccess isInit = ${TrackApi.isInit(
                                    TrackApi.getInstance(
                                        it
                                    )
                                )}, " +
                                        "disableNetConnectedFlush = ${
                                            TrackApi.getInstance(it).config.isDisableNetConnectedFlush
                                        }, " +
                                        "BziuploadHost = ${TrackApi.getInstance(it).config.bziUploadHost}"
                            )
                        }
                    }
                }
            }

            // refresh() is called right after runAsync is handed the flush block.
            RemoteGlobalConfigManager.refresh()
        } else {
            TrackApi.flushAllWhenNetConnect()
        }
    }
}
