/*
 * Holds one grid page's games in LiveData: updateBeanList replaces the whole list, and observers
 * of beanList see each new one.
 */
package app.folder.gamelist.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean

/** The games of one grid page. */
class GameBeanListViewModel : ViewModel() {
    private val mBeanList = MutableLiveData<MutableList<GameRecommendBean.GameBean>>()

    val beanList: LiveData<MutableList<GameRecommendBean.GameBean>>
        get() = mBeanList

    /**
     * This uses setValue, so it must be called on the main thread.
     */
    fun updateBeanList(list: MutableList<GameRecommendBean.GameBean>) {
        mBeanList.value = list
    }
}
