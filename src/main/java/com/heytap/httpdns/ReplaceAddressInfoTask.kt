/*
 * Replaces one AddressInfo and its IP list: rows in the AddressInfo and IpInfo tables that match
 * its host, carrier and dnsType are deleted, then the new rows are inserted, and true is returned.
 */
package com.heytap.httpdns

import com.heytap.base.database.ToastWrapper
import com.heytap.baselib.database.ITapDatabase
import com.heytap.httpdns.dnsList.AddressInfo
import okhttp3.httpdns.IpInfo

class ReplaceAddressInfoTask(private val addressInfo: AddressInfo) : ToastWrapper {

    override fun execute(db: ITapDatabase): Boolean {
        // Deleting before inserting drops stored rows for this key that the new data no longer
        // holds; every value, dnsType included, is compared as a quoted string built from its
        // toString.
        db.delete(
            "host = ${quoted(addressInfo.host)} AND carrier = ${quoted(addressInfo.carrier)} " +
                "AND dnsType = ${quoted(addressInfo.dnsType)}", AddressInfo::class.java
        )
        db.insert(
            listOf(addressInfo),
            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
        )

        // Also replace the matching entries in the IpInfo table
        db.delete(
            "host = ${quoted(addressInfo.host)} AND carrier = ${quoted(addressInfo.carrier)} " +
                "AND dnsType = ${quoted(addressInfo.dnsType)}", IpInfo::class.java
        )
        db.insert(
            addressInfo.ipList,
            ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT
        )
        return true
    }

    private fun quoted(value: Any?): String = "'" + value.toString().replace("'", "''") + "'"
}
