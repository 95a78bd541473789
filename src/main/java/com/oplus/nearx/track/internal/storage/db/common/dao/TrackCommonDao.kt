package com.oplus.nearx.track.internal.storage.db.common.dao

import com.oplus.nearx.track.internal.storage.db.common.entity.AppConfig
import com.oplus.nearx.track.internal.storage.db.common.entity.AppIds

/** The SDK's common store: app ids, and each app's custom head and channel. */
interface TrackCommonDao {
    fun saveAppIds(appIds: AppIds)
    fun getAppIds(): Array<Long>?
    fun updateCustomHead(appConfig: AppConfig)
    fun updateAppConfig(appConfig: AppConfig)
    fun getAppConfig(appId: Long): AppConfig?
}
