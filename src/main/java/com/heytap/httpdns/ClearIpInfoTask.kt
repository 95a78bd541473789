/*
 * Deletes IpInfo rows using an empty condition string and returns true after the delete call.
 */
package com.heytap.httpdns

import com.heytap.base.database.ToastWrapper
import com.heytap.baselib.database.ITapDatabase
import okhttp3.httpdns.IpInfo

class ClearIpInfoTask: ToastWrapper {

    override fun execute(db: ITapDatabase): Boolean {
        db.delete("", IpInfo::class.java)
        return true
    }
}
