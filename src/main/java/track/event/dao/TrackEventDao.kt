package track.event.dao

import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventList

/** Stored events of one app: insert, count, query from an id on, delete. */
interface TrackEventDao {
    fun insert(data: List<TrackEventList>): Int
    fun queryEventCount(dataType: Int, clazz: Class<out TrackEventList>): Int
    fun queryEvents(startIndex: Long, limit: Int, dataType: Int, clazz: Class<out TrackEventList>): List<TrackEventList>?
    fun deleteEvents(data: List<TrackEventList>): Int
}
