/*
 * Flushes the record manager of each appId from ContextManager.appIds(), and does nothing when
 * that call returns null.
 */
package com.oplus.nearx.track

import com.oplus.nearx.track.internal.common.content.ContextManager

internal object FlushAllTask : () -> Unit {
    override fun invoke() {
        ContextManager.appIds()?.run {
            this.forEach {
                val trackApi = TrackApi.getInstance(it)

                trackApi.recordManager.flush()
            }
        }
    }
}
