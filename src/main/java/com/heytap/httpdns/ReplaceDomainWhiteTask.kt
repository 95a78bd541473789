/*
 * Swaps the stored DomainWhiteEntity rows for the given list: a delete with an empty condition
 * string runs first, then the list is inserted with replace-on-conflict.
 */
package com.heytap.httpdns

import com.heytap.base.database.ToastWrapper
import com.heytap.baselib.database.ITapDatabase
import com.heytap.httpdns.whilteList.DomainWhiteEntity

class ReplaceDomainWhiteTask(private val list: List<DomainWhiteEntity>) : ToastWrapper {

    override fun execute(db: ITapDatabase): Boolean {
        db.delete("", DomainWhiteEntity::class.java)
        db.insert(
            list,
            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
        )
        return true
    }
}
