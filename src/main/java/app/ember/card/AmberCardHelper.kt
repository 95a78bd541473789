/*
 * Holds a single shared EmberCardView: getEmberCardView detaches any earlier card from its parent,
 * creates a new one with the given callback and stores it, and refresh forwards only to the
 * currently stored card, doing nothing before a card exists.
 */
package app.ember.card

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.oplus.enterainment.game.empowerment.amberzone.callback.EmberCardCallback
import app.rights.view.EmberCardView
import app.log.core.Logger2

object AmberCardHelper {

    private const val TAG = "AmberCardHelper"

    /**
     * EmberCardView单例
     */
    var emberCardView: EmberCardView? = null

    var token: String? = null
    /**
     * 创建一个EmberCardView
     * @param context ctx
     * @param callback 回调
     * @return 一个view
     */
    fun getEmberCardView(context: Context, callback: EmberCardCallback?): View {
        // Otherwise the replaced card would stay attached to its old layout.
        if (emberCardView != null && emberCardView!!.parent != null) {
            val viewGroup = emberCardView!!.parent as ViewGroup
            viewGroup.removeView(emberCardView)
        }
        //创建一个cardView
        emberCardView = EmberCardView(context)
        //设置回调
        emberCardView?.setEmberCardCallback(callback)
        return emberCardView!!
    }

    /**
     * 刷新EmberCardView
     */
    fun refresh() {
        if(emberCardView != null) {
            Logger2.debug(TAG, "refresh()")
            emberCardView!!.refresh()
        }
    }

}
