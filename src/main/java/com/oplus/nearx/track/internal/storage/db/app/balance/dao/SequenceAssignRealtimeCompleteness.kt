/*
 * Used by BalanceEventDaoImpl.queryBalanceRCompleteness inside runInTransaction. It stamps every
 * open BalanceRealtimeCompleteness row (sequence_id 0 or NULL) with a random UUID, then reads all
 * rows whose sequence_id is non-zero and non-null into ref, which the DAO returns. New counts for
 * an event_time that has already been read therefore go to a new open row.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.ContentValues
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.ToastWrapper
import com.heytap.baselib.database.param.TapQuery
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceRealtimeCompleteness
import java.util.UUID
import kotlin.jvm.internal.Ref

class SequenceAssignRealtimeCompleteness(
        private val ref: Ref.ObjectRef<List<BalanceRealtimeCompleteness>?>
) : ToastWrapper {
    override fun execute(db: ITapDatabase): Boolean {
        ///兼容之前的
        db.query(
                TapQuery(
                        selection = "sequence_id=0 OR sequence_id IS NULL"
                ), BalanceRealtimeCompleteness::class.java
        )?.forEach {
            val contentValues = ContentValues()
            contentValues.put("sequence_id", UUID.randomUUID().toString())
            // The row filter is event_time plus the open condition, not a row key, so duplicates
            // of one event_time receive the UUID of the first match and the remaining iterations
            // update no rows.
            db.update(
                    contentValues,
                    "event_time=${it.eventTime} AND (sequence_id=0 OR sequence_id IS NULL)",
                    BalanceRealtimeCompleteness::class.java
            )
        }
        //查询
        ref.element = db.query(
                TapQuery(
                        selection = "sequence_id!=0 AND sequence_id IS NOT NULL"
                ), BalanceRealtimeCompleteness::class.java
        )
        return true
    }
}
