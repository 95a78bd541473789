/*
 * Supplies device facts for request headers and info APIs. Region and OS strings are system
 * properties read through prop(), which falls back to a default when a value is unset, empty or
 * fails to read. Build fields map null to "". Network and carrier facts come from system services
 * and give "none" or "" when there is no context. Several getters only return another getter's
 * value, so those pairs always agree.
 */
package app.os.version

import android.annotation.SuppressLint
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.telephony.TelephonyManager
import empowerment.base.config.SdkConfig
import java.util.Locale

/**
 * Device, system and network facts for request headers and the page's info APIs.
 */
object AppInfo {
    private const val REGION_KEY = "persist.sys.oplus.region"
    private const val OS_VERSION_NAME_KEY = "ro.build.version.oplusrom"
    private const val OTA_VERSION_KEY = "ro.build.version.ota"
    private const val UNKNOWN = "unknown"

    /** A system property, or [def] where it is unset. */
    fun getSystemProperty(key: String, def: String?): String? = SystemPropertyUtil.getOrDefault(key, def)

    /**
     * Catches every exception from the read, so getters built on prop() never throw. Example: with
     * the region property unset and a default locale whose country is US, getRegion() gives "US".
     */
    private fun prop(key: String, def: String): String = try {
        getSystemProperty(key, def).let { if (it.isNullOrEmpty()) def else it }
    } catch (e: Exception) {
        def
    }

    /** Region mark of the device; the locale's country where the system gives none. */
    fun getRegion(): String = prop(REGION_KEY, Locale.getDefault().country)

    /**
     * The match ignores case, so "cn" counts as domestic too.
     */
    fun isDomestic(): Boolean = getRegion().equals("CN", true)

    fun isGlobalRegion(): Boolean = getRegion().equals("GL", true)

    /**
     * Any other region, including an empty one when the locale has no country, counts as overseas.
     */
    fun isOverseasRegion(): Boolean = !isDomestic() && !isGlobalRegion()

    fun getArea(): String = getRegion()

    fun getExtraInfo(): String = getRegion()

    fun getSdkFlag(context: Context?): String = SdkConfig.INSTANCE.appCode.toString()

    fun getOsVersionCode(): Int = VersionUtils.getOsVersion()

    fun getOsVersionName(): String = prop(OS_VERSION_NAME_KEY, UNKNOWN)

    fun getColorosVersion(): String = getOsVersionName()

    fun getRomVersion(): String = Build.DISPLAY ?: ""

    fun getOcsVersion(): String = prop(OTA_VERSION_KEY, "")

    fun getPhoneBrand(): String = Build.BRAND ?: ""

    fun getBrand(): String = getPhoneBrand()

    fun getModel(): String = Build.MODEL ?: ""

    fun getAndroidVersion(): String = Build.VERSION.RELEASE ?: ""

    /** "wifi", "mobile", "ethernet", "other" or "none". */
    fun getNetwork(context: Context?): String {
        // A missing context or connectivity service, or no capabilities for the active network,
        // gives "none".
        val cm = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "none"
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return "none"
        // Order decides ties: a network that reports both Wi-Fi and cellular transport is reported
        // as "wifi".
        return when {
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "mobile"
            caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    fun getNetworkType(context: Context?): String = getNetwork(context)

    fun getCarrierName(context: Context?): String {
        val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        return tm.networkOperatorName ?: ""
    }

    /** The IMEI where the app may read it, else "". */
    @SuppressLint("MissingPermission", "HardwareIds")
    fun getImei(context: Context?): String {
        val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager ?: return ""
        // A SecurityException from the read gives "" instead of propagating.
        return try {
            tm.imei ?: ""
        } catch (e: SecurityException) {
            ""
        }
    }
}
