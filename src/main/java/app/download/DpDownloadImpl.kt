package app.download

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import app.folder.common.GameRecommendCache
import app.log.core.Logger2
import app.os.version.CallerUtils
import app.os.version.SdkUtil
import com.oplus.game.empowerment.sdk.action.DownloadAction

class DpDownloadImpl : DownloadAction() {

    /**
     * Used only by the batch status query and callMarket logs; the other log calls use
     * DownloadManager2's tag.
     */
    val TAG: String = "DpDownloadImpl"

    override fun download(dlPkgName: String, params: String?) {
        val token = GameRecommendCache.getParam(params, "token")
        // The cast throws when the SDK context is null or is not an Activity, so download works
        // only while an Activity is the SDK context.
        val activity = SdkUtil.getSdkContext() as Activity
        val uri = Uri.parse(getDownloadUrl(dlPkgName, activity, token, true, "gameslistfolder", 4, true))
        val downloadIntent = Intent("android.intent.action.VIEW", uri)
        val pm = (SdkUtil.getSdkContext() as Activity).getPackageManager()
        // Prefer the OPPO market, fall back to the HeyTap market if it is missing
        try {
            // Only a throw from this lookup (a missing package raises NameNotFoundException) leads
            // to the second market. A present but disabled first market leaves the intent without
            // a package, so the system picks a handler for the link.
            val packageConfiguration = pm.getPackageInfo("com.oppo.market", 0)
            if (packageConfiguration?.applicationInfo != null && packageConfiguration.applicationInfo!!.enabled) {
                downloadIntent.setPackage("com.oppo.market")
            }
        } catch (ignore: Throwable) {
            try {
                val packageConfiguration = pm.getPackageInfo("com.heytap.market", 0)
                if (packageConfiguration?.applicationInfo != null && packageConfiguration.applicationInfo!!.enabled) {
                    downloadIntent.setPackage("com.heytap.market")
                }
            } catch (ignore2: Throwable) {
            }
        }
        val activity2 = SdkUtil.getSdkContext() as Activity
        // startActivityForResult tags the reply with DownloadManager2's request code.
        activity2.startActivityForResult(downloadIntent, DownloadManager2.INSTANCE.getDOWNLOAD_REQUEST_CODE())
    }

    /**
     * Values are appended as they are, without URL encoding, and booleans appear as true or false.
     */
    private fun getDownloadUrl(
            dlPkgName: String, activity: Activity, token: String,
            autoDownload: Boolean, model: String, style: Int,
            needCallback: Boolean): String {
        val sb2 = StringBuilder()
        sb2.append("market://details?id=")
        sb2.append(dlPkgName)
        sb2.append("&caller=").append(CallerUtils.callerOf(activity))
        sb2.append("&token=").append(token)
        sb2.append("&atd=").append(autoDownload)
        sb2.append("&m=").append(model)
        sb2.append("&style=").append(style)
        sb2.append("&pb=").append(needCallback)
        val downUrl = sb2.toString()
        Logger2.debug(DownloadManager2.INSTANCE.getTAG(), "down_url:" + downUrl)

        return downUrl
    }

    override fun supportDownload(): Boolean {
        // A market that is installed and enabled takes the downloads.
        val pm = SdkUtil.getSdkContext()?.packageManager ?: return false
        return MARKETS.any { market ->
            try {
                // An installed but disabled market does not count, exceptions other than
                // NameNotFoundException propagate, and any stops at the first enabled market.
                pm.getPackageInfo(market, 0).applicationInfo?.enabled == true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }
        }
    }

    override fun getAppDownloadProgress(dlPkgName: String): Float {
        val params = Bundle().apply { putString("pkgName", dlPkgName) }
        // A null context or a null provider reply gives -1.
        val bundle = SdkUtil.getSdkContext()?.contentResolver
            ?.call(Uri.parse("content://mk_ex"), "querySingleDownloadStatus", null, params)
        // The market reports the progress in percent; -1 when it knows nothing of the package.
        return bundle?.getFloat("downloadProgress", -1f) ?: -1f
    }

    override fun getAppStatus(dlPkgName: String): Int {
        val params = Bundle().apply {
            putString("pkgName", dlPkgName)
        }

        val context = SdkUtil.getSdkContext()?.contentResolver
        val bundle = context?.call(
            Uri.parse("content://mk_ex"),
            "querySingleDownloadStatus",
            null,
            params
        )
        // This log reads downloadStatus with no default, so a missing key logs 0 while the method
        // returns -1.
        Logger2.debug(
            DownloadManager2.INSTANCE.getTAG(), "pkgName=" + bundle?.getString("pkgName") + ", code=" + bundle?.getString("code") + ", downloadStatus="
                    + bundle?.getInt("downloadStatus")
        )
        return bundle?.getInt("downloadStatus", -1) ?: -1
    }

    /**
     * Sends the whole list in one call and keys the map by each reply entry's own pkgName.
     * Packages the provider omits are absent rather than -1, a repeated pkgName keeps the last
     * status, and a null reply gives an empty map.
     */
    override fun getAppStatus(context: Context, dlPkgNameList: ArrayList<String>): HashMap<String, Int> {
        val params = Bundle()
        params.putStringArrayList("pkgNameList", dlPkgNameList)
        val resultBundle = context.contentResolver.call(
            Uri.parse("content://mk_ex"),
            "queryBatchDownloadStatus",
            null,
            params
        )
        val statusMap = HashMap<String, Int>()
        if (resultBundle != null) {
            val statusList = resultBundle.getParcelableArrayList<Parcelable>("pkgNameList")
            if (!statusList.isNullOrEmpty()) {
                Logger2.debug(TAG, "pkgNameList:" + statusList.size)
                for (item in statusList) {
                    // Every list item must be a Bundle, or the cast throws ClassCastException.
                    val statusBundle = item as Bundle
                    val pkgName = statusBundle.getString("pkgName")
                    // Entries without a pkgName are logged but not added to the map.
                    if (pkgName != null) {
                        statusMap[pkgName] = statusBundle.getInt("downloadStatus", -1)
                    }
                    Logger2.debug(
                        TAG, "pkgName=" + statusBundle.getString("pkgName") + ", code=" + statusBundle.getString("code") + ", downloadStatus="
                                + statusBundle.getInt("downloadStatus")
                    )
                }
            }
        }
        return statusMap
    }

    fun downloadSupportPostback(activity: Activity): Boolean {
        Logger2.debug(DownloadManager2.INSTANCE.getTAG(), "downloadSupportPostback")
        val bundle = Bundle()
        // The pb flag is sent as the string "true", not as a boolean.
        bundle.putString("pb", "true")
        val supportResultBundle = activity.contentResolver.call(
            Uri.parse("content://mk_ex"),
            "querySupportPostback",
            null,
            bundle
        )

        Logger2.debug(
            DownloadManager2.INSTANCE.getTAG(),
            "query result, isSupport = " + supportResultBundle?.getBoolean("isSupport")
        )

        // A null reply or a missing isSupport key reads as false.
        return supportResultBundle?.getBoolean("isSupport") ?: false
    }

    /**
     * Unlike supportDownload, this counts a disabled package as installed.
     */
    override fun isInstalled(dlPkgName: String): Boolean {
        val pm = SdkUtil.getSdkContext()?.packageManager ?: return false
        return try {
            pm.getPackageInfo(dlPkgName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    override fun downloadPause(dlPkgName: String, params: String?) {
        // Pause, continue and cancel differ only in the provider method name, and params is
        // ignored.
        callMarket("pauseDownload", dlPkgName)
    }

    override fun downloadContinue(dlPkgName: String, params: String?) {
        callMarket("continueDownload", dlPkgName)
    }

    override fun downloadCancel(dlPkgName: String, params: String?) {
        callMarket("cancelDownload", dlPkgName)
    }

    /** Asks the market's provider to act on the download of [dlPkgName]; it answers with the new status. */
    private fun callMarket(method: String, dlPkgName: String) {
        val params = Bundle().apply { putString("pkgName", dlPkgName) }
        val bundle = SdkUtil.getSdkContext()?.contentResolver?.call(Uri.parse("content://mk_ex"), method, null, params)
        Logger2.debugTagged(TAG, "$method $dlPkgName -> downloadStatus=${bundle?.getInt("downloadStatus", -1)}")
    }

    companion object {
        /**
         * Checked in this order by supportDownload; download names the same two packages inline.
         */
        private val MARKETS = listOf("com.oppo.market", "com.heytap.market")
    }
}
