package com.oplus.game.empowerment.folder.gamelist

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.content.res.Configuration
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.IBinder
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import app.download.DownloadManager2
import app.folder.common.DataCallback
import app.folder.common.GameRecommendCache
import app.folder.common.StatisticsTracker
import app.folder.common.WallPagerManager
import app.folder.view.GameListPagerAdapter
import app.log.core.Logger2
import app.permission.dialog.PermissionDialogHelper
import app.work.GameDataService
import app.work.GameListRefreshTaskWorkImpl
import com.oplus.game.empowerment.base.eventbus.EventBus
import com.oplus.game.empowerment.base.eventbus.IEventBusScript
import com.oplus.game.empowerment.folder.R
import com.oplus.game.empowerment.folder.events.EventAppStarted
import com.oplus.game.empowerment.folder.events.EventDataRefreshed
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean
import com.oplus.game.empowerment.folder.icon.GameIconView
import com.oplus.game.empowerment.folder.setting.SettingActivity
import empowerment.basic.SystemUtils

/**
 * The main screen of the games folder: after the privacy check, the cached game list in pages of a
 * game grid, the folder icon rendered from it, or the empty page. GameDataService, bound here,
 * fetches a list older than four hours again, and the periodic refresh is scheduled. A tap on empty
 * space closes the folder.
 */
class GameRecommendActivity : AppCompatActivity(), PermissionDialogHelper.OnPrivacyCheck, IEventBusScript {

    /** Whether this screen is resumed; the folder icon is replaced only then. */
    var isForeground = false

    /** 1 in a floating window, else 0. */
    var floatWindow = 0

    /** 1 in landscape, else 0. */
    var landScape = 0

    private lateinit var viewPager: ViewPager
    private lateinit var emptyView: View
    private lateinit var folderIconView: GameIconView
    private lateinit var pagerAdapter: GameListPagerAdapter
    private var gameRecommendBean: GameRecommendBean? = null
    private var dataServiceBound = false
    private val dataConnection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {}

        override fun onServiceDisconnected(name: ComponentName?) {}
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gesdk_game_recommend_layout)
        // the blurred wallpaper that GameListActivity cached, else the bundled background
        val wallPaper = WallPagerManager.cacheWallPager
        window.setBackgroundDrawable(
            if (wallPaper != null) BitmapDrawable(resources, wallPaper)
            else ContextCompat.getDrawable(this, R.mipmap.gesdk_default_background)
        )
        updateWindowMode(resources.configuration)
        viewPager = findViewById(R.id.gesdk_view_pager)
        emptyView = findViewById(R.id.gesdk_empty_view)
        folderIconView = findViewById(R.id.gesdk_folder_icon_view)
        pagerAdapter = GameListPagerAdapter(this, supportFragmentManager)
        viewPager.adapter = pagerAdapter
        findViewById<View>(R.id.gesdk_root_view).setOnClickListener { SystemUtils.INSTANCE.clickEmptySpace(this) }
        findViewById<View>(R.id.gesdk_setting_entry).setOnClickListener {
            startActivity(Intent(this, SettingActivity::class.java))
        }
        EventBus.getInstance().register(this)
        PermissionDialogHelper.INSTANCE.checkPersonalPrivacyPermission(this, this)
    }

    override fun onPrivacyApproved() {
        GameRecommendCache.hasApprovePermission = true
        loadCachedData()
        if (!dataServiceBound) {
            dataServiceBound = bindService(Intent(this, GameDataService::class.java), dataConnection, Context.BIND_AUTO_CREATE)
        }
        GameListRefreshTaskWorkImpl.INSTANCE.start()
    }

    private fun loadCachedData() {
        GameRecommendCache.getGameListData(false, object : DataCallback<GameRecommendBean> {
            override fun onData(data: GameRecommendBean?) {
                showData(data)
            }
        })
    }

    private fun showData(bean: GameRecommendBean?) {
        if (isFinishing || isDestroyed) return
        gameRecommendBean = bean
        val apps = bean?.t?.appList.orEmpty()
        if (apps.isEmpty()) {
            viewPager.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
            return
        }
        emptyView.visibility = View.GONE
        viewPager.visibility = View.VISIBLE
        pagerAdapter.setData(apps.chunked(GameRecommendCache.onePageGameSize).map { it.toMutableList() })
        folderIconView.refreshData(apps.take(9).toMutableList<GameRecommendBean.GameBean?>())
    }

    override fun subscript(event: Any?) {
        when (event) {
            is EventDataRefreshed -> loadCachedData()
            is EventAppStarted -> gameRecommendBean?.let {
                GameRecommendCache.getGameAppId(it, event.pkgName, SubscriptDataCallback().apply { pkgName = event.pkgName })
            }
        }
    }

    override fun onResume() {
        super.onResume()
        isForeground = true
        folderIconView.refreshIcon()
    }

    override fun onPause() {
        super.onPause()
        isForeground = false
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateWindowMode(newConfig)
        pagerAdapter.releaseFragments()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DownloadManager2.INSTANCE.getDOWNLOAD_REQUEST_CODE()) {
            Logger2.debugTagged(TAG, "market returned $resultCode")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().unregister(this)
        if (dataServiceBound) {
            unbindService(dataConnection)
            dataServiceBound = false
        }
    }

    private fun updateWindowMode(config: Configuration) {
        floatWindow = try {
            if (SystemUtils.INSTANCE.isFloatWindowModel(this)) 1 else 0
        } catch (e: UnsupportedOperationException) {
            0 // a window without a display of its own is not a floating window
        }
        landScape = if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) 1 else 0
    }

    /** Reports a click on the game that the market started, once its app id is known. */
    class SubscriptDataCallback : DataCallback<String> {

        /** Package name of the game that the market started. */
        var pkgName: String = ""

        override fun onData(packageName: String?) {
            // The value passed back is the app id; null ids are dropped. Otherwise the app id and the started package are reported.
            packageName ?: return
            StatisticsTracker.INSTANCE.reportGameIconClick(packageName, pkgName)
        }
    }

    companion object {
        private const val TAG = "GameRecommendActivity"
    }
}
