package com.heytap.common.manager

import android.app.Application
import android.content.Context
import android.os.Build
import app.net.common.Logger2

/** Names of the preferences file and database of this process, per app id. */
class ProcessProperties(private val context: Context, private val logger: Logger2, private val appId: String) {

    /** "" in the main process, else "_" and the process's suffix. */
    private val processSuffix: String by lazy {
        val name = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) Application.getProcessName() else null
        if (name.isNullOrEmpty() || name == context.packageName) "" else "_" + name.substringAfterLast(':')
    }

    /** The preferences file. */
    fun prefsName(): String = "httpdns_config$processSuffix" + if (appId.isEmpty()) "" else "_$appId"

    /** The database file, before the app-id tag. */
    fun dbName(): String = "httpdns$processSuffix"
}
