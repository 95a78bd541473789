/*
 * Maps each CommonAction request onto a platform service. Theme colours are read as styled
 * attributes of the SDK's context when one is set, and of the app's context otherwise. Sharing and
 * page opening start activities. Statistics go to the TrackApi instance of the given app id.
 */
package sdk.config

import android.content.Context
import android.content.Intent
import android.graphics.Color
import app.os.version.SdkUtil
import com.oplus.enterainment.game.empowerment.GameEmpowermentSdk
import com.oplus.game.empowerment.sdk.action.CommonAction
import com.oplus.game.empowerment.sdk.share.ShareInfo
import com.oplus.nearx.track.TrackApi
import org.json.JSONObject

/**
 * The app's CommonAction: the theme's colours for the page, the system share sheet, the app's web
 * page (the SDK's WebActivity) and statistics events to the tracking SDK.
 */
class AppCommonAction(context: Context) : CommonAction {
    private val appContext: Context = context.applicationContext ?: context

    /**
     * Looked up on each call, so a context set later is used from then on.
     */
    private fun front(): Context = SdkUtil.getSdkContext() ?: appContext

    override fun getColorPrimary(): String = themeColor(android.R.attr.colorPrimary)

    override fun getColorPrimaryDark(): String = themeColor(android.R.attr.colorPrimaryDark)

    private fun themeColor(attr: Int): String {
        // The TypedArray must be recycled after use; a theme without the attribute gives black.
        val a = front().obtainStyledAttributes(intArrayOf(attr))
        val color = a.getColor(0, Color.BLACK)
        a.recycle()
        // The mask drops alpha: 0x803F51B5 becomes "#3F51B5", and 6 hex digits are always printed.
        return String.format("#%06X", 0xFFFFFF and color)
    }

    override fun onShare(shareInfo: ShareInfo) {
        // Null and empty parts are dropped, so title "T", an empty desc and link "L" give "T\nL".
        val text = listOfNotNull(shareInfo.title, shareInfo.desc, shareInfo.link).filter { it.isNotEmpty() }.joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_SUBJECT, shareInfo.title)
            .putExtra(Intent.EXTRA_TEXT, text)
        // NEW_TASK is required because the chooser is started from the application context, not an
        // activity.
        appContext.startActivity(Intent.createChooser(send, shareInfo.title).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    override fun openUrl(url: String) {
        GameEmpowermentSdk.openUrl(front(), url)
    }

    override fun onStatistics(appId: Int, category: String, actCode: String, params: HashMap<String, String>?) {
        // Null params send an empty JSON object; the Int app id is widened to pick the TrackApi
        // instance.
        TrackApi.getInstance(appId.toLong()).track(category, actCode, JSONObject((params ?: HashMap<String, String>()) as Map<*, *>))
    }
}
