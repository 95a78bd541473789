/*
 * When invoked, writes the given AppConfig entity to the common track database through the DAO's
 * updateAppConfig.
 */
package com.oplus.nearx.track

import com.oplus.nearx.track.internal.storage.db.TrackCommonDbManager
import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig

internal class UpdateAppConfigTask(private val appConfig: AppConfig) : () -> Unit {
    override fun invoke() {
        TrackCommonDbManager.getTrackCommonDao().updateAppConfig(appConfig)
    }
}
