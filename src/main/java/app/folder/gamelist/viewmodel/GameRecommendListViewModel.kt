package app.folder.gamelist.viewmodel

import androidx.lifecycle.LifecycleOwner
import app.folder.common.GameListManager
import app.log.core.Logger2
import com.oplus.game.empowerment.base.GameException
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean
import empowerment.base.callback.ResultCallback
import empowerment.basic.view.CommonViewModel

/**
 * The recommended-games list of [owner] (the main screen or GameDataService): fetchData asks the
 * server through GameListManager, which caches the answer, and publishes it in the dto LiveData.
 */
class GameRecommendListViewModel(private val owner: LifecycleOwner) : CommonViewModel<GameRecommendBean>() {

    override fun fetchData() {
        GameListManager.fetchGameList(object : ResultCallback<GameRecommendBean, GameException> {
            override fun onSuccess(t: GameRecommendBean) {
                updateDtoLiveValue(t)
            }

            override fun onFailed(e: GameException) {
                Logger2.warnTagged("GameRecommendListViewModel", "fetchData failed for $owner: ${e.message}")
            }
        })
    }
}
