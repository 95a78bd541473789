/*
 * Shows up to nine game icons in a three-by-three grid and, once all of them have finished loading
 * with at least one success, hands the grid view to GameListManager to save as the folder icon.
 * onBindView builds the rows and starts the image loads, and each load result updates the counters
 * through imageLoadCallback, which calls refreshIcon. refreshIcon checks canReplaceIcon and
 * schedules a 300 ms task. A true result in onSuccess sets hasSaveImage, which makes later tasks
 * do nothing until refreshData or refreshViewAndIcon clears it.
 */
package com.oplus.game.empowerment.folder.icon

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import empowerment.basic.view.CommonView as ICommonView
import com.oplus.game.empowerment.base.GameException
import empowerment.base.callback.ResultCallback as IDataCallback
import com.oplus.game.empowerment.base.image.GImgLoader
import com.oplus.game.empowerment.base.image.ImageLoader
import app.log.core.ErrorReporter
import app.log.core.Logger2
import app.os.version.DisplayUtil
import app.os.version.MainHandler as MainThreadHandler
import com.oplus.game.empowerment.folder.R
import com.oplus.game.empowerment.folder.gamelist.GameRecommendActivity
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean
import app.folder.common.GameListManager

class GameIconView : FrameLayout, ICommonView<MutableList<GameRecommendBean.GameBean?>>, IDataCallback<Boolean, GameException> {
    private lateinit var mFolderView: LinearLayout

    var gameRecommendBean: GameRecommendBean? = null

    /**
     * Counts finished loads, both successes and failures plus icons with no URL, and is compared
     * against mData.size.
     */
    var loadedSize = 0

    var loadSuccessSize = 0

    /**
     * While true, a scheduled save task returns without calling GameListManager.
     */
    var hasSaveImage: Boolean = false

    var loadDataFinished: Boolean = false

    val mainThreadHandler = MainThreadHandler()

    val imageLoadCallback = object : GImgLoader.ImgListener {
        override fun onImageLoaded(success: Boolean) {
            try {
                Logger2.debug(TAG, "onImageLoaded：$success")
                // Counted before the success check so that failed loads still count toward
                // completion, letting the save go ahead if any other icon succeeded.
                loadedSize++
                if (success) {
                    loadSuccessSize++
                }
                this@GameIconView.refreshIcon()
            } catch (e: Exception) {
                // Errors from refreshIcon are reported here instead of being thrown back into the
                // image loader.
                ErrorReporter.report(e)
            }
        }
    }

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context)
    }

    private val TAG = "GameIconView"

    var mData = mutableListOf<GameRecommendBean.GameBean?>()

    private fun canReplaceIcon(): Boolean {
        val gameSize = mData.size
        // Example: with five placed beans and four loads finished this is false, and with five
        // finished but no successes it is also false. The context must also be a
        // GameRecommendActivity in the foreground.
        return loadDataFinished && gameSize > 0 && loadedSize >= gameSize && loadSuccessSize > 0 && (context is GameRecommendActivity) && (context as GameRecommendActivity).isForeground
    }

    private fun init(context: Context) {
        val view = LayoutInflater.from(context).inflate(R.layout.gesdk_folder_icon_layout, null)
        mFolderView = view.findViewById(R.id.gesdk_icon_layout)
        // The item is inflated with no parent, so its layoutParams may be null, and then it fills
        // this frame.
        addView(view, view.layoutParams ?: LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onBindView(data: MutableList<GameRecommendBean.GameBean?>) {
        Logger2.info(TAG, "onBindView")
        mData.clear()
        mFolderView.removeAllViews()
        loadedSize = 0
        loadSuccessSize = 0
        // At most three rows of three icons each
        val rows: Int
        rows = if (data.size / 3 > 3) {
            3
        } else {
            // Example: 10 beans give 10/3 = 3, which is not above 3, so rows = 3 + 1 = 4, and the
            // guard in the loop cuts this to three rows.
            data.size / 3 + (if (data.size % 3 > 0) 1 else 0)
        }
        for (i in 0 until rows) {
            if (i >= 3) {
                break
            }
            val row = LinearLayout(context)
            row.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            // Row i takes items 3i to 3i+2, and the break ends a short last row early, so 7 beans
            // leave one icon in the third row.
            for (j in i * 3 until (i + 1) * 3) {
                if (j >= data.size) {
                    break
                }
                val item = LayoutInflater.from(context).inflate(R.layout.gesdk_folder_icon_item, null)
                val imageView = item as ImageView
                val layoutParams = LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, 30f), DisplayUtil.dpToPx(context, 30f))
                val dpToPx = DisplayUtil.dpToPx(context, 4.5f)
                layoutParams.setMargins(dpToPx, dpToPx, dpToPx, dpToPx)
                item.layoutParams = layoutParams
                val bean = data[j]
                val appIconUrl = bean?.appIconUrl
                if (appIconUrl != null) {
                    ImageLoader.loadImage(context, imageView, appIconUrl, DisplayUtil.dpToPx(context, 7.5f), R.mipmap.gesdk_game_default_icon, R.mipmap.gesdk_game_default_icon, imageLoadCallback)
                } else {
                    // A null bean or URL starts no load and gets no callback, so it is counted as
                    // loaded here or the completion count could never reach mData.size.
                    loadedSize++
                }
                // mData holds only the placed items, at most nine, so beans left out of the grid
                // are not waited for.
                mData.add(data[j])
                row.addView(imageView)
            }
            mFolderView.addView(row)
        }
        this.loadDataFinished = true
    }

    override fun onFailed(e: GameException) {
        Logger2.debug(TAG, "loadData failed")
    }

    override fun onSuccess(data: Boolean) {
        Logger2.debug(TAG, "onSuccess")
        if (data) {
            this.hasSaveImage = true
        }
    }

    fun refreshData(data: MutableList<GameRecommendBean.GameBean?>) {
        // Clearing the flag lets the next finished load save the icon again.
        hasSaveImage = false
        onBindView(data)
    }

    fun refreshFolderIconTask() {
        // Dropping pending tasks means a burst of load callbacks leads to one save, 300 ms after
        // the last one.
        mainThreadHandler.removeCallbacksAndMessages(null)
        mainThreadHandler.postDelayed({
            if (hasSaveImage) {
                return@postDelayed
            }
            // This view is the callback, so the result arrives in onSuccess or onFailed.
            GameListManager.updateFolderIcon(context, mFolderView, this)
        }, 300)
    }

    fun refreshIcon() {
        Logger2.debug(TAG, "refreshIcon")
        if (canReplaceIcon()) {
            refreshFolderIconTask()
        }
    }

    fun refreshViewAndIcon() {
        // This value is only logged.
        val tabletUi = getContext().getResources().getConfiguration().uiMode and Configuration.UI_MODE_NIGHT_MASK
        Logger2.info(TAG, "init flag:$tabletUi")
        if (this.hasSaveImage) {
            // Resets the background, clears the flag and checks again so the icon gets saved anew.
            mFolderView.setBackgroundResource(R.drawable.gesdk_games_icon)
            this.hasSaveImage = false
            refreshIcon()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        Logger2.debug(TAG, "onMeasure")
        // Each measure pass checks again, so a save that was held back while the activity was not
        // in the foreground can be retried.
        refreshIcon()
    }
}
