// Stand-in for the optional v2 statistics SDK (outside code, no registry serves it): an event of
// which each commit hands one occurrence on.
package com.heytap.nearx.track.event

open class AccumulateTrackEvent<T>(eventGroup: String, eventId: String) : TrackEvent<T>(eventGroup, eventId)
