package app.os.version

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.os.Process
import org.json.JSONObject

/**
 * Facts about the calling app and other installed packages.
 */
object CallerUtils {

    fun getPackageName(context: Context): String = context.packageName

    /** Version code of [pkg], or -1 where it is not installed. */
    fun getVersionCode(context: Context, pkg: String): Long = try {
        val info = context.packageManager.getPackageInfo(pkg, 0)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) info.longVersionCode else info.versionCode.toLong()
    } catch (e: PackageManager.NameNotFoundException) {
        -1L
    }

    /** Version name of [pkg], or "" where it is not installed. */
    fun getVersionName(context: Context, pkg: String): String = try {
        context.packageManager.getPackageInfo(pkg, 0).versionName ?: ""
    } catch (e: PackageManager.NameNotFoundException) {
        ""
    }

    /** The caller's package name as the market's caller parameter. */
    fun callerOf(context: Context): String = context.packageName

    /** Package, version code and version name of the calling app, as JSON. */
    fun getCallerInfo(context: Context): String = packageInfo(context, context.packageName)

    /** Package, installed flag, version code and version name of the package named by [pkg], as JSON. */
    fun getCallerInfo(pkg: String): String {
        val context = SdkContext.getContext() ?: return JSONObject().put("pkg", pkg).put("installed", false).toString()
        return packageInfo(context, pkg)
    }

    private fun packageInfo(context: Context, pkg: String): String {
        val versionCode = getVersionCode(context, pkg)
        return JSONObject()
            .put("pkg", pkg)
            .put("installed", versionCode >= 0)
            .put("versionCode", versionCode)
            .put("versionName", getVersionName(context, pkg))
            .toString()
    }

    /** Whether the device runs the H2O OS of the OnePlus brand. */
    fun isOnePlusH2O(context: Context): Boolean =
        Build.BRAND.equals("OnePlus", true) && AppInfo.getRegion().equals("CN", true)

    /** Closes the activity's task and ends the process. */
    fun exitApp(activity: Activity?) {
        activity?.finishAffinity()
        Process.killProcess(Process.myPid())
    }
}
