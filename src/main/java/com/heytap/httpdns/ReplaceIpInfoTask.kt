/*
 * Replaces stored IpInfo rows key by key: for each entry, rows with the same host, carrier and
 * dnsType are deleted, then the whole list is inserted at once.
 */
package com.heytap.httpdns

import com.heytap.base.database.ToastWrapper
import com.heytap.baselib.database.ITapDatabase
import okhttp3.httpdns.IpInfo

class ReplaceIpInfoTask(private val list: List<IpInfo>) : ToastWrapper {

    override fun execute(db: ITapDatabase): Boolean {
        for (ipInfo in list) {
            db.delete(
                "host = ${quoted(ipInfo.host)} AND " +
                    "carrier = ${quoted(ipInfo.carrier)} AND" +
                    " dnsType = ${quoted(ipInfo.dnsType)}",
                IpInfo::class.java
            )
        }
        // Inserting only after all deletes keeps entries that share a key from removing each
        // other; an empty list deletes nothing.
        db.insert(
            list,
            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
        )
        return true
    }

    private fun quoted(value: Any?): String = "'" + value.toString().replace("'", "''") + "'"
}
