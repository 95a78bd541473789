package com.heytap.httpdns.serverHost

import android.content.Context
import android.content.pm.PackageManager
import app.httpdns.env.EnvVariant

/**
 * Reads the DNS server addresses that the host app names in its manifest's <meta-data>
 * (e.g. "https://dns.example.com" or "http://127.0.0.1:8080"); none are built in.
 */
object ManifestManager {
    const val KEY_SERVER_HOST = "com.heytap.httpdns.SERVER_HOST"
    const val KEY_SERVER_HOST_TEST = "com.heytap.httpdns.SERVER_HOST_TEST"
    const val KEY_ALLNET_SERVER = "com.heytap.httpdns.ALLNET_SERVER"

    @Volatile
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context.applicationContext ?: context
    }

    private fun meta(key: String): String? {
        val ctx = context ?: return null
        return runCatching {
            ctx.packageManager.getApplicationInfo(ctx.packageName, PackageManager.GET_META_DATA).metaData?.getString(key)
        }.getOrNull()
    }

    /** The main DNS server of [env]: the test entry for test and dev, else the release one. */
    fun getPresetHost(env: EnvVariant): String? = meta(if (env.isTest()) KEY_SERVER_HOST_TEST else KEY_SERVER_HOST)

    /** The external (allnet) DNS server, when the manifest names one. */
    fun getServerList(): String? = meta(KEY_ALLNET_SERVER)
}
