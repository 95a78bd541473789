/*
 * Deletes DomainUnitEntity rows by passing an empty condition string to the database delete, and
 * always returns true.
 */
package com.heytap.httpdns

import com.heytap.base.database.ToastWrapper
import com.heytap.baselib.database.ITapDatabase
import com.heytap.httpdns.domainUnit.DomainUnitEntity

class ClearDomainUnitTask : ToastWrapper {

    override fun execute(db: ITapDatabase): Boolean {
        db.delete("", DomainUnitEntity::class.java)
        return true
    }
}
