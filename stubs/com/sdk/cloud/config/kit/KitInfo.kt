// Stand-in for the kit client library (see CallbackManager): the package and version of the
// installed kit app, empty and 0 when there is none.
package com.sdk.cloud.config.kit

import android.content.Context
import android.content.Intent

object KitInfo {
    @JvmStatic
    fun packageName(context: Context): String =
        context.packageManager.queryIntentServices(Intent(CallbackManager.ACTION_KIT), 0)
            .firstOrNull()?.serviceInfo?.packageName ?: ""

    @JvmStatic
    fun versionCode(context: Context): Long {
        val pkg = packageName(context)
        if (pkg.isEmpty()) return 0L
        @Suppress("DEPRECATION")
        return context.packageManager.getPackageInfo(pkg, 0).versionCode.toLong()
    }
}
