/*
 * Shows recommended games as grid cells, each with an icon, a name, a loading spinner and a
 * download icon. getView inflates a cell or reuses one through ViewHolder, then starts an
 * asynchronous icon load. The load callback records the result per package in iconLoadStatus, and
 * later binds read it to decide on the spinner and the error image. Each child view's tag holds
 * its position, so onClick can find the game and start its download, while a click on the cell
 * itself is treated as a click on empty space. Exposure reports carry the page index, so
 * setPageIndex should be called before cells are bound.
 */
package app.folder.view

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView
import app.download.DownloadManager2
import app.folder.common.ColorManager
import app.folder.common.StatisticsTracker
import app.image.loader.ImageLoadCallback
import app.image.loader.ImageLoader
import app.log.core.Logger2
import app.os.version.DisplayUtil
import app.os.version.MainHandler
import c.e.a.o.b_2
import com.oplus.game.empowerment.folder.R
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean
import empowerment.basic.SystemUtils

class GameIconAdapter(private val context: Context) : BaseAdapter(),
    View.OnClickListener {

    var mGameIconList: List<GameRecommendBean.GameBean>? = null

    private val tag: String = "GameIconAdapter"

    /**
     * Stays -1 until setPageIndex is called, and is sent unchanged in every exposure report.
     */
    private var pageIndex: Int = -1

    // load result per package name, true when the icon was loaded successfully
    private var iconLoadStatus: MutableMap<String, Boolean> = HashMap()

    fun getData(): List<GameRecommendBean.GameBean>? {
        return mGameIconList
    }

    /**
     * Keeps the given list reference rather than a copy and redraws; getData returns that same
     * list.
     */
    fun setData(gameIconList: MutableList<GameRecommendBean.GameBean>) {
        this.mGameIconList = gameIconList
        notifyDataSetChanged()
    }

    fun setPageIndex(index: Int) {
        pageIndex = index
    }


    override fun getCount(): Int {
        // A null list counts as empty, so nothing is drawn before setData.
        return if (mGameIconList != null) mGameIconList!!.size else 0
    }

    override fun getItem(position: Int): GameRecommendBean.GameBean? {
        // Only null is checked, so a position outside the list throws.
        return if (mGameIconList != null) mGameIconList!![position] else null
    }

    override fun getItemId(position: Int): Long {
        return position.toLong()
    }


    /**
     * The landscape layout is used only on a pad in landscape; phones use the portrait layout in
     * either orientation.
     */
    private fun getLayout(context: Context, inflater: LayoutInflater): View {
        var convertView: View
        if (!SystemUtils.INSTANCE.isPad(context)) {
            convertView = inflater.inflate(R.layout.gesdk_game_icon_view, null, true)
        } else {
            if (context.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                convertView = inflater.inflate(
                    R.layout.gesdk_game_icon_view_land,
                    null, true
                )
            } else {
                convertView = inflater.inflate(R.layout.gesdk_game_icon_view, null, true)
            }
        }

        return convertView
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View? {
        val mViewHolder: ViewHolder
        var nowView: View
        // On first inflation the holder is stored in the view's tag, so a reused view skips the
        // findViewById lookups.
        if (convertView == null) {
            mViewHolder = ViewHolder()
            val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            nowView = getLayout(context, inflater)
            mViewHolder.iconView =
                nowView.findViewById<View>(R.id.gesdk_app_icon_view) as ImageView
            mViewHolder.nameView =
                nowView.findViewById<View>(R.id.gesdk_app_name_view) as TextView
            mViewHolder.loadingView =
                nowView.findViewById<View>(R.id.gesdk_load_view) as ImageView
            mViewHolder.downIconView =
                nowView.findViewById<View>(R.id.gesdk_down_icon_view) as ImageView
            nowView.tag = mViewHolder
        } else {
            nowView = convertView
            mViewHolder = nowView.tag as ViewHolder
        }

        val gameBean = getItem(position)
        if (gameBean != null) {
            // The spinner runs only for packages with no recorded result, so a cell that has
            // loaded once, even if it failed, shows no spinner when scrolled back.
            if (!iconLoadStatus.containsKey(gameBean.pkgName)) {
                val rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.gesdk_retate)
                mViewHolder.loadingView.animate().alpha(1f).duration = 100
                mViewHolder.loadingView.startAnimation(rotateAnimation)
            }

            if (gameBean.appIconUrl != null) {
                var loadCallBack = object : ImageLoadCallback.Listener {
                    override fun onLoadResult(status: Boolean) {
                        Logger2.debug(
                            tag,
                            gameBean.appName + ":" + status
                        )
                        if (gameBean.pkgName != null) {
                            // Failures are recorded too, so the next bind of this package sets the
                            // error image and skips the spinner.
                            iconLoadStatus.put(gameBean.pkgName!!, status)
                        }
                        mViewHolder.iconView.animate().alpha(1f).duration = 450
                        mViewHolder.loadingView.animate().alpha(0f).duration = 330
                        // Clearing the rotation after 500 ms lets the 330 ms fade-out finish
                        // first, so the spinner stops only once it is invisible.
                        MainHandler().postDelayed({
                            mViewHolder.loadingView.clearAnimation()
                        }, 500)
                    }
                }
                var load = ImageLoader.Builder(
                    context,
                    mViewHolder.iconView,
                    gameBean.appIconUrl
                )
                load.setCornerRadius(DisplayUtil.dpToPx(context, 12.5f))
                load.setPlaceholder(R.mipmap.gesdk_game_default_icon)
                // Compares with false, so an unknown package (null) gets no error image; only a
                // package whose earlier load failed gets one.
                if (iconLoadStatus[gameBean.pkgName] == false) {
                    load.setErrorImage(R.mipmap.gesdk_game_default_icon)
                }
                load.setListener(loadCallBack)
                load.start()
            }
            mViewHolder.nameView.text = gameBean.appName
            if (gameBean.pkgName != null && gameBean.appId != null) {
                // Runs on every bind, so redraws and scrolling report the same game again.
                StatisticsTracker.INSTANCE.reportPageExpose(
                    gameBean.appId,
                    gameBean.pkgName,
                    pageIndex
                )
            }
        }

        var mainColorResId: Int = if (ColorManager.INSTANCE.mainColorIsWhite) {
            R.color.gesdk_white_85
        } else {
            R.color.gesdk_black_85
        }
        mViewHolder.nameView.setTextColor(
            context.resources.getColor(
                mainColorResId
            )
        )
        // Every bind overwrites the tags, so a reused cell points at its current position, which
        // onClick reads back.
        mViewHolder.iconView.tag = position
        mViewHolder.nameView.tag = position
        mViewHolder.downIconView.tag = position
        mViewHolder.loadingView.tag = position
        //初始化控件
        b_2.h(mViewHolder.downIconView, false)
        // The download icon is shown only when noDownload returns true; a missing download status
        // is passed as -1.
        mViewHolder.downIconView.visibility =
            if (!DownloadManager2.INSTANCE.noDownload(
                    getItem(position)?.pkgName,
                    getItem(position)?.downloadStatus ?: -1
                )
            ) View.INVISIBLE else View.VISIBLE
        mViewHolder.iconView.setOnClickListener(this)
        mViewHolder.nameView.setOnClickListener(this)
        mViewHolder.downIconView.setOnClickListener(this)
        mViewHolder.loadingView.setOnClickListener(this)
        // The cell root has none of the four ids handled in onClick, so a tap on it goes to the
        // empty-space branch.
        nowView.setOnClickListener(this)

        return nowView
    }

    override fun onClick(view: View?) {
        if (view == null) {
            return
        }
        when (view.id) {
            R.id.gesdk_app_icon_view,
            R.id.gesdk_app_name_view,
            R.id.gesdk_down_icon_view,
            R.id.gesdk_load_view -> {//开始下载
                Logger2.debug(tag, "开始下载")
                // getView sets an Int tag on all four of these views before they get this
                // listener, so the cast holds.
                val position = view.tag as Int
                // The context is cast to Activity without a check, so the adapter must be built
                // with an Activity for these clicks.
                DownloadManager2.INSTANCE.startDownload(
                    context as Activity,
                    getItem(position)?.pkgName
                )
                if (getItem(position) != null) {
                    if (getItem(position)!!.appId != null) {
                        StatisticsTracker.INSTANCE.reportIconExpose(getItem(position)!!.appId,position)
                    }
                }
            }

            else -> {//点击空白处
                Logger2.debug(tag, "关闭页面")
                if (context is Activity) {
                    SystemUtils.INSTANCE.clickEmptySpace(context)
                }
            }
        }
    }

    /**
     * Holds a cell's four child views, set once when the cell is inflated and reused for every
     * later bind of that cell.
     */
    class ViewHolder {
        lateinit var iconView: ImageView
        lateinit var nameView: TextView
        lateinit var downIconView: ImageView
        lateinit var loadingView: ImageView
    }

}
