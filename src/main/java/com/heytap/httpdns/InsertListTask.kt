/*
 * Inserts every element of the given list in one database call with the replace-on-conflict insert
 * type, then returns true.
 */
package com.heytap.httpdns

import com.heytap.base.database.ToastWrapper
import com.heytap.baselib.database.ITapDatabase

class InsertListTask(private val list: List<Any>) :
    ToastWrapper {

    override fun execute(db: ITapDatabase): Boolean {
        db.insert(
            list,
            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
        )
        return true
    }
}
