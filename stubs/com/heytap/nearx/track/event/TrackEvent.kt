// Stand-in for the optional v2 statistics SDK (outside code, no registry serves it): an event
// with its properties, committed to an app's tracking context.
package com.heytap.nearx.track.event

import com.heytap.nearx.track.TrackContext

open class TrackEvent<T>(private val eventGroup: String, private val eventId: String) {
    private val properties = LinkedHashMap<String, String?>()

    @Suppress("UNCHECKED_CAST")
    fun add(key: String, value: String?): T {
        properties[key] = value
        return this as T
    }

    open fun commit(context: TrackContext) {
        context.track(eventGroup, eventId, properties)
    }
}
