/*
 * Queries UserManager through PhoneMsgUtil's context for the calling process's user serial number
 * and turns it into a string.
 */
package com.oplus.nearx.track.internal.utils

import android.content.Context
import android.os.Process
import android.os.UserManager
import app.security.crypto.getLogger
import app.security.crypto.stackMsg

// Returns the serial number of the current user, or an empty string when unavailable.
object PhoneMsgUtilMultiDeviceSn : () -> String {
    override fun invoke(): String {
        var multiDeviceSn = ""
        try {
            multiDeviceSn = PhoneMsgUtil.context.getSystemService(Context.USER_SERVICE).let {
                // Any other service type becomes null, so the chain keeps the empty default.
                val userManager: UserManager? = if (it is UserManager) it else null
                userManager?.getSerialNumberForUser(Process.myUserHandle())?.toString() ?: multiDeviceSn
            }
        } catch (e: Exception) {
            // Exceptions are only logged, not rethrown, so the caller still gets the current
            // value.
            getLogger().d("PhoneMsgUtil", stackMsg(e))
        }
        return multiDeviceSn
    }
}
