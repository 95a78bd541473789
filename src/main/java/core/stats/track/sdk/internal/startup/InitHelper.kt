package core.stats.track.sdk.internal.startup

import com.oplus.nearx.track.internal.utils.TrackTypeHelper

/** The SDK's one-time start-up work: the track-type switches, which the event filter reads. */
class InitHelper private constructor() {
    fun init() {
        TrackTypeHelper.init()
        TrackTypeHelper.checkTrackType()
    }

    companion object {
        @JvmStatic
        val instance: InitHelper by lazy { InitHelper() }
    }
}
