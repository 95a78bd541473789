package com.heytap.httpdns.env

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.telephony.TelephonyManager
import app.httpdns.gslb.GslbCommandHandler
import app.net.common.Logger2
import java.util.concurrent.ExecutorService

/**
 * What the HTTP-DNS parts share: context, logger, background executor, the centre's preferences
 * and the device's carrier and group.
 */
class DeviceResource(
    private val context: Context,
    private val logger: Logger2,
    val executor: ExecutorService,
    private val sp: SharedPreferences,
) {
    class DeviceInfo(private val context: Context) {
        /** The mobile operator (MCC+MNC), "" without one. */
        fun carrier(): String = runCatching {
            (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperator
        }.getOrNull() ?: ""

        /** The device group that unit sets are assigned per: brand and model. */
        fun adg(): String = "${Build.BRAND}/${Build.MODEL}"
    }

    private val deviceInfo by lazy { DeviceInfo(context) }

    fun getContext(): Context = context
    fun getLogger(): Logger2 = logger
    fun logger(): Logger2 = logger
    fun executor(): ExecutorService = executor
    fun sharedPreferences(): SharedPreferences = sp
    fun deviceInfo(): DeviceInfo = deviceInfo

    /** TAP-GSLB: the command versions of [host] and of all hosts, "hostVersion,globalVersion". */
    fun tapGslbHeader(host: String): String {
        val name = runCatching { java.net.URL(host).host }.getOrDefault(host)
        return "${sp.getLong(GslbCommandHandler.hostVersionKeyPrefix + name, 0)},${sp.getLong(GslbCommandHandler.globalVersionKey, 0)}"
    }

    /** The key the DNS server gave on its last answer. */
    fun tapGslbKey(): String = sp.getString(GSLB_KEY, "") ?: ""

    fun saveGslbKey(key: String?) {
        if (!key.isNullOrEmpty()) sp.edit().putString(GSLB_KEY, key).apply()
    }

    companion object {
        private const val GSLB_KEY = "gslb_key"
    }
}
