/*
 * Deletes ServerHostInfo rows for presetHost, stamps the carrier onto each given entry, and
 * inserts them with replace-on-conflict, returning true.
 */
package com.heytap.httpdns

import app.crypto.ObjectUtil
import com.heytap.base.database.ToastWrapper
import com.heytap.baselib.database.ITapDatabase
import com.heytap.httpdns.serverHost.ServerHostInfo

class UpdateServerHostCarrierTask(private val presetHost: String?, private val list: List<ServerHostInfo>, private val carrier: String?) : ToastWrapper {

    override fun execute(db: ITapDatabase): Boolean {
        // A null presetHost is quoted as the literal text 'null'.
        db.delete(
            "presetHost = ${quoted(presetHost)}",
            ServerHostInfo::class.java
        )
        // This mutates the caller's list entries, so the new carrier stays visible to the caller
        // after execute.
        list.forEach {
            it.carrier = ObjectUtil.nonNull(carrier)
        }
        db.insert(
            list,
            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
        )
        return true
    }

    private fun quoted(value: Any?): String = "'" + value.toString().replace("'", "''") + "'"
}
