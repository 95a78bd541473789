/*
 * Triggers one HLogService upload check if any registered appId has log upload enabled. The return
 * at the first match leaves invoke, so no further appIds are checked.
 */
package com.oplus.nearx.track

import com.oplus.nearx.track.internal.common.content.ContextManager
import app.log.upload.HLogService

internal object UploadLogTask : () -> Unit {
    override fun invoke() {
        ContextManager.appIds()?.let {
            it.forEach {
                if (TrackApi.getInstance(it).config.isUploadLogEnabled) {
                    HLogService.getInstance().checkUpload()
                    return
                }
            }
        }
    }
}
