/*
 * Goes over each registered appId and flushes its record manager only when that TrackApi instance
 * is initialised and its config does not disable flushing on network connection.
 */
package com.oplus.nearx.track

import com.oplus.nearx.track.internal.common.content.ContextManager
import app.security.crypto.logger

internal object FlushAllWhenNetConnectTask : () -> Unit {
    override fun invoke() {
        ContextManager.appIds()?.run {
            this.forEach {
                if (TrackApi.isInit(TrackApi.getInstance(it)) &&
                    !TrackApi.getInstance(it).config.isDisableNetConnectedFlush
                ) {
                    TrackApi.getInstance(it).recordManager.flush()

                } else {
                    // A skipped appId is logged with both the isInit result and the
                    // isDisableNetConnectedFlush flag, so the log shows which of the two
                    // conditions blocked the flush.
                    logger.debug(
                        TrackApi.TAG,
                        "appId=[${it}] isInit = ${TrackApi.isInit(TrackApi.getInstance(it))}, " +
                                "disableNetConnectedFlush = ${
                                    TrackApi.getInstance(
                                        it
                                    ).config.isDisableNetConnectedFlush
                                }"
                    )
                }
            }
        }
    }
}
