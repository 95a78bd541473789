/*
 * Deletes AddressInfo rows through the database with an empty condition string, then reports
 * success unconditionally.
 */
package com.heytap.httpdns

import com.heytap.base.database.ToastWrapper
import com.heytap.baselib.database.ITapDatabase
import com.heytap.httpdns.dnsList.AddressInfo

class ClearAddressInfoTask : ToastWrapper {

    override fun execute(db: ITapDatabase): Boolean {
        db.delete("", AddressInfo::class.java)
        return true
    }
}
