package com.oplus.nearx.track.internal.common.content

import com.oplus.nearx.track.internal.storage.db.TrackCommonDbManager

/** The app ids that have initialised the SDK in this process, as the common database keeps them. */
object ContextManager {
    @JvmStatic
    fun appIds(): Array<Long>? = TrackCommonDbManager.getTrackCommonDao().getAppIds()

    @JvmStatic
    fun getAppIds(): Array<Long>? = appIds()
}
