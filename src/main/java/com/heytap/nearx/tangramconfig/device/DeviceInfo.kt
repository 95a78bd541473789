/*
 * Reads facts about the installed package and the current connection: the version code, version
 * name and label from the package manager, the device model, and a network type name taken from
 * the active connection. isNetworkConnected is true whenever that name is not the unknown value.
 */
package com.heytap.nearx.tangramconfig.device

import android.content.Context
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import app.api.NetworkTypesKt

/**
 * Facts about the installed app and the device network.
 */
class DeviceInfo(private val context: Context) {

    /**
     * Looked up once, on first use; if the package manager cannot find this package, the value
     * stays null and the version getters return 0 and "".
     */
    private val packageInfo by lazy {
        try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun getPackageName(): String = context.packageName

    @Suppress("DEPRECATION")
    fun getVersionCode(): Int = packageInfo?.versionCode ?: 0

    fun getVersionName(): String = packageInfo?.versionName ?: ""

    fun getAppName(): String = try {
        context.packageManager.getApplicationLabel(context.applicationInfo).toString()
    } catch (e: Exception) {
        ""
    }

    fun getDeviceModel(): String = Build.MODEL ?: ""

    fun isNetworkConnected(): Boolean = getNetworkType(context) != NetworkTypesKt.getNETWORK_UNKNOWN()

    companion object {
        /**
         * "WIFI", "MOBILE", another connection's type name, or "UNKNOWN" when not connected.
         */
        @Suppress("DEPRECATION")
        fun getNetworkType(context: Context): String {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
            val info = manager?.activeNetworkInfo
            // No active network, or one that is not connected, gives the unknown name.
            if (info == null || !info.isConnected) return NetworkTypesKt.getNETWORK_UNKNOWN()
            return when (info.type) {
                ConnectivityManager.TYPE_WIFI -> NetworkTypesKt.getNETWORK_WIFI()
                ConnectivityManager.TYPE_MOBILE -> "MOBILE"
                else -> info.typeName?.uppercase() ?: NetworkTypesKt.getNETWORK_UNKNOWN()
            }
        }
    }
}
