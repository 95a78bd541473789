package app.title

import android.app.Activity
import android.app.Dialog
import android.util.Log
import android.view.View
import android.view.WindowManager
import app.os.version.VersionUtils

object TitleDelegate {

    private const val TAG = "TitleDelegate"

    const val SYSTEM_UI_FLAG_OP_STATUS_BAR_TINT = 0x10

    /**
     * 缩短标题，并显示在界面上
     *
     * @param activity activity
     */
    fun setTitle(activity: Activity) {
        val fullTitle = activity.title.toString()
        Log.d(TAG, "setTitle fullTitle:$fullTitle")
        activity.setTitle(getTitle(fullTitle))
    }

    /**
     * 去除完整标题中多余的信息，返回主标题信息
     *
     * @param fullTitle 完整标题
     * @return 主标题
     */
    fun getTitle(fullTitle: String): String {
        // Keeps the segment after the last slash, or the one before it when the last is MotionKit.
        // "A/B/MotionKit" gives "B", "A/B" gives "B", and a title with no slash is returned whole.
        val titles = fullTitle.split("/")
        return if (titles.size > 1 && titles[titles.size - 1] == "MotionKit") {
            titles[titles.size - 2]
        } else {
            titles[titles.size - 1]
        }
    }

    /**
     * 设置浅色状态栏
     *
     * @param activity   activity
     * @param statusType 状态栏风格
     */
    @Suppress("DEPRECATION")
    fun setStatusBarTint(activity: Activity, statusType: Int) {
        if (VersionUtils.getOsVersion() >= 6) {
            if (statusType == 1) {
                val decorView = activity.window.decorView
                // A light status bar only takes effect when the window draws its own system bar
                // backgrounds. OR keeps the other visibility flags already set.
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }

    /**
     * 设置浅色状态栏
     *
     * @param dialog     dialog
     * @param statusType 状态栏风格
     */
    @Suppress("DEPRECATION")
    fun setStatusBarTint(dialog: Dialog, statusType: Int) {
        if (VersionUtils.getOsVersion() >= 6) {
            if (statusType == 1) {
                // Throws if the dialog has no window.
                val decorView = dialog.window!!.decorView
                dialog.window?.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                decorView.systemUiVisibility =
                    decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            }
        }
    }
}
