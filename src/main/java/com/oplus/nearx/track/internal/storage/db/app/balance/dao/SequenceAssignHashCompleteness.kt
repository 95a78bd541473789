/*
 * Transaction callback for BalanceEventDaoImpl.queryBalanceHashCompleteness. It gives each open
 * BalanceHashCompleteness row, meaning one whose sequence_id is 0 or NULL, a fresh random UUID,
 * then stores in ref every row that now has a non-zero, non-null sequence_id. Rows stamped this
 * way no longer match the sequence_id=0 lookup used by the insert methods.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.ContentValues
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.ToastWrapper
import com.heytap.baselib.database.param.TapQuery
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceHashCompleteness
import java.util.UUID
import kotlin.jvm.internal.Ref

class SequenceAssignHashCompleteness(
        private val ref: Ref.ObjectRef<List<BalanceHashCompleteness>?>
) : ToastWrapper {
    override fun execute(db: ITapDatabase): Boolean {
        ///兼容之前的
        db.query(
                TapQuery(
                        selection = "sequence_id=0 OR sequence_id IS NULL"
                ), BalanceHashCompleteness::class.java
        )?.forEach {
            val contentValues = ContentValues()
            contentValues.put("sequence_id", UUID.randomUUID().toString())
            // One UUID is generated per queried row, but the update covers all open rows sharing
            // that event_time, so they all take the first UUID and later iterations for the same
            // event_time change nothing.
            db.update(
                    contentValues,
                    "event_time=${it.eventTime} AND (sequence_id=0 OR sequence_id IS NULL)",
                    BalanceHashCompleteness::class.java
            )
        }
        //查询
        ref.element = db.query(
                TapQuery(
                        selection = "sequence_id!=0 AND sequence_id IS NOT NULL"
                ), BalanceHashCompleteness::class.java
        )
        return true
    }
}
