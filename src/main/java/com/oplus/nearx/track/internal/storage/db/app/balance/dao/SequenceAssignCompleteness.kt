/*
 * Runs inside the transaction opened by BalanceEventDaoImpl.queryBalanceCompleteness. It first
 * gives every open BalanceCompleteness row (sequence_id 0 or NULL) a random UUID, then puts every
 * row with a non-zero, non-null sequence_id into the shared holder. Stamping rows first means
 * later count increments, which look only for sequence_id=0, start new rows instead of changing
 * rows already handed out.
 */
package com.oplus.nearx.track.internal.storage.db.app.balance.dao

import android.content.ContentValues
import com.heytap.baselib.database.ITapDatabase
import com.heytap.baselib.database.ToastWrapper
import com.heytap.baselib.database.param.TapQuery
import com.oplus.nearx.track.internal.storage.db.app.balance.entity.BalanceCompleteness
import java.util.UUID
import kotlin.jvm.internal.Ref

class SequenceAssignCompleteness(
        private val ref: Ref.ObjectRef<List<BalanceCompleteness>?>
) : ToastWrapper {
    override fun execute(db: ITapDatabase): Boolean {
        ///兼容之前的
        db.query(
                TapQuery(
                        selection = "sequence_id=0 OR sequence_id IS NULL"
                ), BalanceCompleteness::class.java
        )?.forEach {
            val contentValues = ContentValues()
            contentValues.put("sequence_id", UUID.randomUUID().toString())
            // The update matches on event_time and the open condition, so every open row with that
            // event_time receives the same UUID in one statement, and later loop entries with that
            // event_time match nothing.
            db.update(
                    contentValues,
                    "event_time=${it.eventTime} AND (sequence_id=0 OR sequence_id IS NULL)",
                    BalanceCompleteness::class.java
            )
        }
        //查询
        ref.element = db.query(
                TapQuery(
                        selection = "sequence_id!=0 AND sequence_id IS NOT NULL"
                ), BalanceCompleteness::class.java
        )
        return true
    }
}
