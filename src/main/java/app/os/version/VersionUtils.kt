/*
 * Answers platform version questions: Android API checks compare Build.VERSION.SDK_INT, while
 * getOsVersion reflectively calls a static version getter on a vendor build class, whose class and
 * method names are chosen by whether the device runs Android R or later. Any reflection failure is
 * reported and yields 0, so isOplusVersionAtLeastMin then returns false.
 */
package app.os.version

import android.os.Build
import app.log.core.ErrorReporter

object VersionUtils {

    private const val TAG = "VersionUtils"

    private const val MIN_OPLUS_OS_VERSION = 23

    private fun init() {
    }

    @JvmStatic
    private fun getVersionMethodName(): String {
        return if (isROrLater()) {
            "getOplusOSVERSION"
        } else {
            "getColorOSVERSION"
        }
    }

    @JvmStatic
    fun getOsVersion(): Int {
        var result = 0
        try {
            val oplusBuildClass: Class<*> = Class.forName(getBuildClassName())
            val getOsVersionMethod = oplusBuildClass.getDeclaredMethod(getVersionMethodName())
            // invoke receives the Class object as receiver; for a static method the receiver is
            // ignored, and the returned value is unboxed as Int.
            result = getOsVersionMethod.invoke(oplusBuildClass) as Int
        } catch (e: Exception) {
            ErrorReporter.report(e)
        }
        return result
    }

    @JvmStatic
    private fun getBuildClassName(): String {
        return if (isROrLater()) {
            "com.oplus.os.OplusBuild"
        } else {
            "com.color.os.ColorBuild"
        }
    }

    @JvmStatic
    fun isOs7Supported(): Boolean {
        return true
    }

    @JvmStatic
    fun isOs8Supported(): Boolean {
        return true
    }

    @JvmStatic
    fun isOs9Supported(): Boolean {
        return true
    }

    @JvmStatic
    fun isOs10Supported(): Boolean {
        return true
    }

    @JvmStatic
    fun isOs11Supported(): Boolean {
        return true
    }

    @JvmStatic
    fun isOreoOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }

    @JvmStatic
    fun isOreoMr1OrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1
    }

    @JvmStatic
    fun isOplusVersionAtLeastMin(): Boolean {
        // With the minimum of 23, a reflection failure (0) or any reported value below 23 gives
        // false.
        return getOsVersion() >= MIN_OPLUS_OS_VERSION
    }

    @JvmStatic
    fun isPieOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
    }

    @JvmStatic
    fun isQOrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    }

    @JvmStatic
    fun isROrLater(): Boolean {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    }

    @JvmStatic
    fun isSOrLater(): Boolean {
        // Also true on a preview build whose codename is S, before SDK_INT reaches the S level.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S || Build.VERSION.CODENAME == "S")
    }
}
