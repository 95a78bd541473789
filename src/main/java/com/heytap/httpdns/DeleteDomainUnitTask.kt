/*
 * Deletes DomainUnitEntity rows whose host matches, narrowed by aug when one is given, and returns
 * true.
 */
package com.heytap.httpdns

import com.heytap.base.database.ToastWrapper
import com.heytap.baselib.database.ITapDatabase
import com.heytap.httpdns.domainUnit.DomainUnitEntity

class DeleteDomainUnitTask(private val aug: String?, private val host: String): ToastWrapper {

    override fun execute(db: ITapDatabase): Boolean {
        // A null or empty aug gives only the host test; host x.com with aug g1 gives host='x.com'
        // and aug='g1'.
        db.delete (
            if (aug.isNullOrEmpty()) {
                "host = ${quoted(host)}"
            } else {
                "host=${quoted(host)} and aug=${quoted(aug)}"
            } , DomainUnitEntity::class.java
        )
        return true
    }

    /**
     * Doubles inner single quotes before wrapping, so a'b becomes 'a''b'; null becomes 'null'.
     */
    private fun quoted(value: Any?): String = "'" + value.toString().replace("'", "''") + "'"
}
