// Stand-in for the optional v2 statistics SDK (outside code, no registry serves it): an event that
// carries the time from its creation to its end, in ms, as the property "duration".
package com.heytap.nearx.track.event

import android.os.SystemClock
import com.heytap.nearx.track.TrackContext

open class DurationTrackEvent<T>(eventGroup: String, eventId: String) : TrackEvent<T>(eventGroup, eventId) {
    private val start = SystemClock.elapsedRealtime()

    fun endCommit(context: TrackContext) {
        add("duration", (SystemClock.elapsedRealtime() - start).toString())
        commit(context)
    }
}
