/*
 * Keeps tracking events in a TapDatabase, with one table per TrackEventList subclass, and reads or
 * deletes them by data type or _id. insert first compares the database file size with the app's
 * maximum cache size. When the limit is reached, it removes up to 100 of the oldest events, TECH
 * before BIZ, and inserts the batch only if something was removed. Batches are split by runtime
 * class so that each group goes to its own table. All public operations hold one lock, which is
 * taken again inside insert when old rows are deleted.
 */
package track.event.dao

import android.os.SystemClock
import app.security.crypto.logger
import com.heytap.baselib.database.param.TapQuery as a
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.TapDatabase
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashAllNet
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventHashWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventRealTime
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventWifi
import com.oplus.nearx.track.internal.storage.db.app.track.entity.TrackEventList
import java.io.File

class TrackEventDaoImpl(
    private val appId: Long,
    private val database: TapDatabase,
    private val databaseFile: File
) : TrackEventDao {

    /**
     * Java monitors are reentrant, so deleteEvents can take this lock while insert already holds
     * it without deadlocking.
     */
    private val lock: Any = Any()

    /** 判断埋点是否超过存储限制 */
    private fun isStorageFull(): Boolean {
        // A missing database file counts as not full.
        return if (databaseFile.exists()) {
            logger.d(TAG, "database size is:${databaseFile.length() / (1024.0f * 1024)}M")
            // This compares the raw byte length with the limit. For example, a limit of 10 MB
            // (10,485,760 bytes) is reached once the file has exactly that many bytes.
            databaseFile.length() >= TrackApi.getInstance(appId).getMaxCacheBytes()
        } else {
            false
        }
    }

    /**
     * mutableMapOf keeps the order in which each class first appears, and items keep their order
     * within a group. For example, [Wifi a, AllNet b, Wifi c] becomes {Wifi:[a,c], AllNet:[b]}.
     */
    private fun groupByClass(list: List<TrackEventList>): Map<Class<out TrackEventList>, List<TrackEventList>> {
        val result = mutableMapOf<Class<out TrackEventList>, MutableList<TrackEventList>>()
        var clazz: Class<out TrackEventList>
        list.forEach {
            clazz = it.javaClass
            if (result.containsKey(clazz)) {
                result[clazz]!!.add(it)
            } else {
                result[clazz] = mutableListOf(it)
            }
        }
        return result
    }

    private fun deleteOldestOfType(count: Int, clazz: Class<out TrackEventList>, type: String): Int {
        return try {
            // This loads up to count rows of clazz that match the raw SQL selection, oldest
            // event_time first, and deletes them by _id. A null result or any exception gives 0.
            database.query(
                a(orderBy = "event_time ASC", limit = count.toString(), selection = type),
                clazz
            )?.let { deleteEvents(it) } ?: 0
        } catch (ignore: Throwable) {
            0
        }
    }

    /**
     * 根据数据类型删除事件
     */
    private fun deleteOldestTechAndBizEvents(list: List<TrackEventList>): Int {
        // Other tables are tried in this order after the table of the batch's first element.
        val classes = listOf(
            TrackEventHashWifi::class.java,
            TrackEventHashAllNet::class.java,
            TrackEventWifi::class.java,
            TrackEventAllNet::class.java,
            TrackEventRealTime::class.java
        )
        var deletedCount = 0
        val waitingDeleteCount = 100
        val startTime = SystemClock.elapsedRealtime()
        val techType = "data_type = ${DataType.TECH.value()}"
        // The search starts with the class of the first element in the batch. insert has already
        // rejected an empty list, so list[0] exists.
        deletedCount = deleteOldestOfType(waitingDeleteCount, list[0].javaClass, techType)
        var index = 0
        while (deletedCount < waitingDeleteCount && index < classes.size) {
            if (classes[index] != list[0].javaClass) {
                // Each later table is asked only for the remaining count. For example, if the
                // first class gave 30 rows, the next one is asked for 70.
                deletedCount += deleteOldestOfType(waitingDeleteCount - deletedCount, classes[index], techType)
            }
            index++
        }
        logger.d(
            "TrackRecord",
            "appId=[$appId]," + " deleted [$deletedCount] TECH oldest events." + " 耗时:${SystemClock.elapsedRealtime() - startTime} ms"
        )
        // BIZ events are removed only when TECH events alone did not reach 100. They use the same
        // class order and the running total.
        if (deletedCount < waitingDeleteCount) {
            val bizStartTime = SystemClock.elapsedRealtime()
            val bizType = "data_type = ${DataType.BIZ.value()}"
            deletedCount += deleteOldestOfType(
                waitingDeleteCount - deletedCount,
                list[0].javaClass,
                bizType
            )
            index = 0
            while (deletedCount < waitingDeleteCount && index < classes.size) {
                if (classes[index] != list[0].javaClass) {
                    deletedCount += deleteOldestOfType(
                        waitingDeleteCount - deletedCount,
                        classes[index],
                        bizType
                    )
                }
                index++
            }
            logger.d(
                "TrackRecord",
                "appId=[$appId]," + " deleted [$deletedCount] BIZ oldest events." + " 耗时:${SystemClock.elapsedRealtime() - bizStartTime} ms"
            )
        }
        // This total covers both passes and is at most 100.
        return deletedCount
    }

    private fun insertTrackEvents(list: List<TrackEventList>): Int {
        return try {
            var array: Array<Long>? = null
            var inserted = 0

            // Each class group is inserted separately. Rows that conflict are ignored and reported
            // as -1.
            groupByClass(list).values.forEach { list ->
                array = database.insert(
                    list,
                    ITapDatabase.InsertType.TYPE_INSERT_IGNORE_ON_CONFLICT
                )
                inserted += array?.count { it != -1L } ?: 0
                logger.d(
                    TAG,
                    "appId[${appId}] insertTrackMetaBean array=${array?.get(0)}"
                )
            }
            // Entries other than -1 from every group are counted; that count is reported as
            // inserted, or INSERT_ERROR if no row was stored.
            if (inserted > 0) inserted/*insert succeed*/ else INSERT_ERROR/*insert error*/
        } catch (ignore: Throwable) {
            // Any exception in any group returns INSERT_ERROR, even when earlier groups already
            // stored rows.
            return INSERT_ERROR
        }
    }

    override fun insert(data: List<TrackEventList>): Int {
        logger.i(
            tag = TAG,
            msg = "insert ITrackEventList:${data.size}"
        )
        // An empty batch fails before the lock is taken.
        if (data.isEmpty()) return INSERT_ERROR
        synchronized(lock) {
            return if (isStorageFull()) {
                logger.i(
                    TAG,
                    "There is not enough space left on the device to store events, so will delete 100 oldest events"
                )
                val result = deleteOldestTechAndBizEvents(data)
                // If nothing could be freed, the whole batch is dropped with INSERT_ERROR.
                val op = if (result > 0) insertTrackEvents(data) else INSERT_ERROR
                op
            } else {
                insertTrackEvents(data)
            }
        }
    }

    fun deleteByDataType(dataType: Int, clazz: Class<out TrackEventList>): Int {
        synchronized(lock) {
            // This removes every row of dataType from clazz's table and returns whatever
            // database.delete reports.
            return database.delete("data_type=" + dataType, clazz)
        }
    }

    override fun deleteEvents(data: List<TrackEventList>): Int {
        if (data.isNullOrEmpty()) {
            logger.d("TrackRecord", "appId=[$appId], delete event data is null or empty.")
            return 0
        }
        return synchronized(lock) {
            try {
                val stringBuilder = StringBuilder()
                data.forEach {
                    stringBuilder.append(it._id)
                    stringBuilder.append(",")
                }
                // This drops the trailing comma. For example, ids 4 and 7 give "_id in (4,7)".
                val concat = stringBuilder.substring(0, stringBuilder.length - 1)
                val selection = "_id" + " in (" + concat + ")"
                // Rows are deleted only from the table of the first element's class, so all items
                // are expected to share one class.
                database.delete(selection, data[0].javaClass)
                // The reported count is the size of the list, not the number of rows the database
                // removed.
                data.size/*delete event total*/
            } catch (ignore:Throwable){
                0
            }
        }
    }

    override fun queryEventCount(dataType: Int, clazz: Class<out TrackEventList>): Int {
        synchronized(lock) {
            // The count is taken by loading every matching row and using its size. A null result
            // counts as 0.
            return database.query(a(selection = "data_type=?", selectionArgs = arrayOf(dataType.toString())), clazz)?.size ?: 0
        }
    }

    override fun queryEvents(
        startIndex: Long,
        limit: Int,
        dataType: Int,
        clazz: Class<out TrackEventList>
    ): List<TrackEventList>? {
        logger.d(
            tag = TAG,
            msg = "appId[${this.appId}]  queryTrackMetaBeanList start, clazz=${clazz.simpleName}"
        )
        synchronized(lock) {
            // This pages by key: it returns up to limit rows with _id at or above startIndex, in
            // ascending order. For example, startIndex 50 with limit 20 returns at most 20 rows
            // starting at _id 50.
            val query = a(selection = "_id" + " >= " + startIndex + " AND data_type=" + dataType,orderBy = "_id" + " ASC",limit = limit.toString())
            return database.query(query, clazz)
        }
    }

    companion object {
        private const val TAG = "Track.TrackEventDaoImpl"
        /**
         * Returned for an empty batch, a failed insert, or a batch dropped because no space could
         * be freed.
         */
        internal const val INSERT_ERROR = -1
    }
}
