/*
 * Acts as an entry screen that shows the cached wallpaper, checks storage read permission, and
 * then hands off to GameRecommendActivity. onCreate sets the window background and the text colour
 * flag. checkAndRequestPermissions then either calls startShowPage directly or asks for the
 * permission, and the permission result leads to startShowPage whatever was granted. startShowPage
 * starts a wallpaper refresh, launches the recommend screen and finishes this activity.
 */
package com.oplus.game.empowerment.folder.gamelist

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.os.version.SpUtil
import com.oplus.game.empowerment.folder.R
import app.folder.common.ColorManager
import app.folder.common.WallPagerManager

class GameListActivity : Activity() {
    private var rootView: View? = null
    /**
     * Must match the check in onRequestPermissionsResult, or the page never advances after the
     * dialog.
     */
    private val REQUEST_PERMISSIONS_CODE: Int = 100

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gesdk_main_layout)
        val currentWallPager: Bitmap? = WallPagerManager.getFileCachedPaperAndChangeTextColor(this, null)

        // With no cached wallpaper, the bundled default background is used and cacheWallPager
        // keeps its current value.
        if (currentWallPager == null) {
            window.setBackgroundDrawable(ContextCompat.getDrawable(this, R.mipmap.gesdk_default_background))
        } else {
            WallPagerManager.cacheWallPager = currentWallPager
            window.setBackgroundDrawable(BitmapDrawable(currentWallPager))
        }
        // Defaults to white text when no value has been stored yet.
        ColorManager.INSTANCE.setMainColorIsWhite(SpUtil.getInstance().getBooleanWithDefault("MAIN_COLOR_IS_WHITE", true))
        rootView = findViewById(R.id.gesdk_root_view)
        checkAndRequestPermissions()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is not checked, so a denial still moves on to the recommend screen.
        if (requestCode == REQUEST_PERMISSIONS_CODE) {
            startShowPage()
        }
    }

    private fun checkAndRequestPermissions() {
        val permissions: MutableList<String> = ArrayList()
        val readPermission = ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE")
        if (readPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add("android.permission.READ_EXTERNAL_STORAGE")
        }
        if (permissions.isEmpty()) {
            startShowPage()
        } else {
            if (rootView != null) {
                // The request is posted to the root view so it runs on the main thread after
                // onCreate returns.
                rootView!!.post {
                    requestPermissionsFor(permissions, this)
                }
            }
        }
    }

    companion object {
        private const val TAG: String = "GameListActivity"
    }

    private fun startShowPage() {
        // The current wallpaper, blurred, and its text colour are cached for the next open.
        WallPagerManager.cacheNewestPaperInFileAndShowNextTime(applicationContext, object : WallPagerManager.PaperChangeCallback {
            override fun onPageLoaded(bitmap: Bitmap?) {}
            // A changed wallpaper triggers a fresh read of the file cache, passing this same
            // callback again.
            override fun onPageChange(bitmap: Bitmap) { WallPagerManager.getFileCachedPaperAndChangeTextColor(applicationContext, this) }
            override fun onTextColor(mainColorIsWhite: Boolean) { SpUtil.getInstance().putBoolean(ColorManager.MAIN_COLOR_KEY, mainColorIsWhite) }
        })
        startActivity(Intent(this@GameListActivity, GameRecommendActivity::class.java))
        // Finishing removes this screen from the back stack, so Back from the recommend screen
        // does not return here.
        finish()
    }

    private fun requestPermissionsFor(needRequestPMSList: MutableList<String>, activity: GameListActivity) {
        ActivityCompat.requestPermissions(activity, needRequestPMSList.toTypedArray(), activity.REQUEST_PERMISSIONS_CODE)
    }


}
