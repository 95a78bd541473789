/*
 * Shows a grid of recommended-game icons and keeps each game's download status current. A list
 * passed to setData goes into the view model. The observer set up in onCreateView stores that list
 * in mDataList and binds it through initAdapter. The first bind creates the adapter and starts a
 * background query of download statuses, which are written back on the main thread.
 * Download-status events from the event bus patch matching beans, refresh the adapter and post a
 * list-level event. onCreateView must run before checkData, initAdapter, changeTextColor or
 * subscript, because they all use the lateinit grid.
 */
package app.folder.view

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import empowerment.basic.SystemUtils
import empowerment.basic.DipUtilsKt.dip2px
import com.oplus.game.empowerment.base.eventbus.EventBus
import com.oplus.game.empowerment.base.eventbus.IEventBusScript
import app.os.version.MainHandler
import app.threadpool.ThreadPools
import com.oplus.game.empowerment.folder.R
import app.folder.common.GameRecommendCache
import app.download.DownloadManager2
import com.oplus.game.empowerment.folder.events.EventDownloadStatusChange
import com.oplus.game.empowerment.folder.events.EventGameListStatusChange
import com.oplus.game.empowerment.folder.gamelist.GameRecommendActivity
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean
import app.folder.gamelist.viewmodel.GameBeanListViewModel
import kotlin.math.abs

public class GameListFragment : Fragment(), IEventBusScript {

    /** 游戏数据列表 */
    var mDataList: MutableList<GameRecommendBean.GameBean>? = null
    val beanListViewModel: GameBeanListViewModel = GameBeanListViewModel()

    /** GridView 控件 */
    private lateinit var mGridView: TouchEventGridView

    /** 当前页索引 */
    private var pageIndex: Int = -1

    /**
     * Picks the landscape or portrait layout from the current orientation. The inflated root must
     * be a TouchEventGridView, or the cast throws.
     */
    private fun getGridView(container: ViewGroup?): TouchEventGridView {
        val view = LayoutInflater.from(context).inflate(
            if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                R.layout.gesdk_game_list_layout_land
            } else {
                R.layout.gesdk_game_list_layout
            },
            container, false
        )
        return (view as TouchEventGridView).apply {
            // 空白区域触摸监听
            setEmptySpaceTouchListener(object : TouchEventGridView.EmptySpaceTouchListener {
                // Hold the coordinates of the last down event between calls to the listener; they
                // are -1 before any down arrives.
                private var downX = -1f
                private var downY = -1f
                override fun onEmptySpaceTouch(event: MotionEvent): Boolean {
                    when (event.actionMasked) {
                        MotionEvent.ACTION_DOWN -> {
                            downX = event.x
                            downY = event.y
                        }

                        MotionEvent.ACTION_UP -> {
                            // A touch counts as a tap when the finger moved at most 5 px on each
                            // axis. For example, down at (100,200) and up at (104,197) is a tap
                            // and reaches clickEmptySpace, while up at (106,200) is not. Only a
                            // tap returns false; every other event returns true.
                            if (abs(event.x - downX) <= 5f && abs(event.y - downY) <= 5f) {
                                activity?.let { SystemUtils.INSTANCE.clickEmptySpace(it) }
                                return false
                            }
                        }
                    }
                    return true
                }
            })
        }
    }

    override fun subscript(event: Any?) {
        // Only download-status changes are handled, and nothing happens until mDataList has been
        // set.
        if (event !is EventDownloadStatusChange) return
        val list = mDataList ?: return
        var needRefresh = false
        // Every bean with the event's package name and a different status is updated, so duplicate
        // entries all change. The refresh and the follow-up event happen only when at least one
        // status really changed, so a repeated event posts nothing.
        for (bean in list) {
            if (event.pkgName == bean.pkgName && bean.downloadStatus != event.status) {
                bean.downloadStatus = event.status
                needRefresh = true
            }
        }
        if (needRefresh) {
            (mGridView.adapter as GameIconAdapter?)?.setData(list)
            EventBus.getInstance().post(EventGameListStatusChange(event.pkgName, event.status))
        }
    }

    /**
     * 根据窗口模式和屏幕类型调整列表左右边距
     */
    fun changeTextColor() {
        // The cast throws if the fragment is hosted by another activity. In floating-window mode
        // the side padding is removed. Otherwise landscape gets 208dp, a pad 135dp and other
        // devices 30dp, applied equally left and right, and top and bottom padding are kept.
        val activity = requireActivity() as GameRecommendActivity
        if (activity.floatWindow == 1) {
            mGridView.setPadding(0, mGridView.paddingTop, 0, mGridView.paddingBottom)
        } else {
            var padding: Int
            if (activity.landScape == 1) {
                padding = dip2px(208f, activity)
            } else if (SystemUtils.INSTANCE.isPad(activity)) {
                padding = dip2px(135f, activity)
            } else {
                padding = dip2px(30f, activity)
            }
            mGridView.setPadding(padding, mGridView.paddingTop, padding, mGridView.paddingBottom)
        }
        (mGridView.adapter as GameIconAdapter?)?.notifyDataSetChanged()
    }

    fun checkData(dataList: MutableList<GameRecommendBean.GameBean>) {
        // The first list creates the adapter. Once an adapter exists, a list is accepted only
        // while the adapter holds no data, so later calls never replace shown data.
        if (mGridView.adapter == null) {
            mDataList = dataList
            initAdapter(dataList)
        } else {
            (mGridView.adapter as GameIconAdapter).apply {
                if (getData() == null) {
                    this@GameListFragment.mDataList = dataList
                    setData(dataList)
                }
            }
        }
    }

    /**
     * 查询游戏的下载包状态
     */
    fun getDownloadStatus(dataList: MutableList<GameRecommendBean.GameBean>) {
        // Statuses are snapshotted before the query so the main-thread pass can tell which beans
        // an event changed in the meantime.
        val previousStatuses = dataList.map { it.downloadStatus }
        ThreadPools.INSTANCE.executeIo {
            val pkgNames: ArrayList<String> = ArrayList()
            // Beans without a package name are left out of the query.
            for (bean in dataList) {
                bean.pkgName?.let {
                    pkgNames.add(it)
                }
            }

            // If the fragment has no context when the background task runs, the task ends without
            // touching the list.
            val downloadStatuses =
                context?.let { DownloadManager2.INSTANCE.getDownloadStatus(it, pkgNames) }
                    ?: return@executeIo

            // 更新游戏列表
            MainHandler().post {
                for ((i, bean) in dataList.withIndex()) {
                    // Packages absent from the returned map get -1; a status changed by an event
                    // since the query began is kept.
                    if (bean.downloadStatus == previousStatuses.getOrNull(i)) {
                        bean.downloadStatus = downloadStatuses[bean.pkgName] ?: -1
                    }
                }
                (mGridView.adapter as GameIconAdapter).setData(dataList)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val content = getGridView(container)
        mGridView = content.findViewById(R.id.gesdk_game_list_view)
        // Events arrive in subscript; the fragment stays registered until onDestroy.
        EventBus.getInstance().register(this)
        // The column count is read from the cache once, when the view is created.
        mGridView.setNumColumns(GameRecommendCache.oneRowGameSize)
        // Binding the observer to the view lifecycle stops updates once the view is destroyed.
        initModel()
        return mGridView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getInstance().unregister(this)
    }

    /**
     * 绑定数据到列表上
     */
    fun initAdapter(dataList: MutableList<GameRecommendBean.GameBean>) {
        if (mGridView.adapter == null) {
            initGridAdapter(dataList)
        } else {
            val adapter = mGridView.adapter as GameIconAdapter
            adapter.setData(dataList)
        }
    }

    /**
     * 创建游戏列表的 [android.widget.Adapter]
     */
    fun initGridAdapter(dataList: MutableList<GameRecommendBean.GameBean>) {
        // With no context, no adapter is created and the grid stays empty. The page index set
        // through setData reaches the adapter only here, at creation.
        val adapter = context?.let { GameIconAdapter(it) }
        adapter?.setPageIndex(pageIndex)
        mGridView.adapter = adapter
        // 清除条目点击监听
        mGridView.onItemClickListener = null
        mGridView.onItemLongClickListener = null
        // Item click and long-click listeners are cleared before the status query starts, so the
        // grid itself handles no item taps.
        getDownloadStatus(dataList)
    }

    /**
     * 监听数据源变化
     */
    fun initModel() {
        // The observer also receives the latest list when observing begins, so a list sent through
        // setData before the view existed is bound once the view is created.
        beanListViewModel.beanList.observe(viewLifecycleOwner) {
            mDataList = it
            initAdapter(it)
        }
    }

    /**
     * 更新列表数据
     */
    fun setData(index: Int, dataList: MutableList<GameRecommendBean.GameBean>) {
        // Only posts the list; binding happens in the observer. The index stored next is read only
        // when the adapter is first created.
        beanListViewModel.updateBeanList(dataList)
        this.pageIndex = index
    }

}
