/*
 * Applies a page's bar settings in one pass. The window's system UI flags are read, adjusted and
 * written back once, so bits set elsewhere survive. Then the bar colours are set, and the view is
 * told whether the title must fit a full-screen layout.
 */
package sdk.jsbridge

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager
import app.log.core.Logger2
import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView

/**
 * Applies the page's bar settings to its activity: title bar shown ("1") or hidden, full screen
 * ("1": the page draws under a transparent status bar), status bar colour, status bar font colour
 * ("black" gives dark icons) and navigation bar colour.
 */
object PageStatusBarManager {
    private const val TAG = "PageStatusBarManager"

    fun applyBarConfig(
        activity: Activity, view: IISCBridgeView?, showTitle: String?, fullScreen: String?,
        stateColor: String?, fontColor: String?, naviColor: String?
    ) {
        val window = activity.window
        // Without this flag the window ignores the status and navigation bar colours set below.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        // Null leaves the title as it is; any value other than "1" hides it.
        if (showTitle != null) {
            view?.setTitleVisibility(if (showTitle == "1") View.VISIBLE else View.GONE)
        }
        val isFullScreen = fullScreen == "1"
        var flags = window.decorView.systemUiVisibility
        flags = if (isFullScreen) {
            flags or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        } else {
            // Any value other than "1", including null, clears the full-screen layout bits.
            flags and (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE).inv()
        }
        // Null keeps the current icon colour; "black" matches in any case and gives dark icons.
        if (fontColor != null) {
            flags = if (fontColor.equals("black", true)) {
                flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            } else {
                flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
            }
        }
        window.decorView.systemUiVisibility = flags
        // Full screen forces a transparent status bar and ignores stateColor.
        if (isFullScreen) {
            window.statusBarColor = Color.TRANSPARENT
        } else {
            parseColor(stateColor)?.let { window.statusBarColor = it }
        }
        // A null, empty or unparsable navigation colour leaves the bar as it is.
        parseColor(naviColor)?.let { window.navigationBarColor = it }
        view?.onTitleFitFullScreen(isFullScreen)
    }

    private fun parseColor(color: String?): Int? {
        if (color.isNullOrEmpty()) return null
        return try {
            // The '#' is optional: "FF0000" parses as opaque red, and "80FF0000" as red with alpha
            // 0x80.
            Color.parseColor(if (color.startsWith("#")) color else "#$color")
        } catch (e: IllegalArgumentException) {
            Logger2.errorTagged(TAG, "bad colour $color")
            null
        }
    }
}
