package com.heytap.common.manager

import android.content.Context
import android.os.Process
import app.net.common.Logger2
import sdk.net.common.spi.UserInfoProvider

/** The installed app and the Android user it runs as. */
class ApkInfo(private val context: Context, private val logger: Logger2) : UserInfoProvider {

    /** The Android user (0 for the owner), as the lookups' user group. */
    override val userId: String?
        get() = (Process.myUid() / 100000).toString()

    val packageName: String get() = context.packageName
}
