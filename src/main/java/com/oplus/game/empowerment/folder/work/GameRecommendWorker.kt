package com.oplus.game.empowerment.folder.work

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.folder.common.GameListManager
import app.folder.common.GameRecommendCache
import app.log.core.Logger2
import com.oplus.game.empowerment.base.GameException

/**
 * The periodic "refreshTask": fetches the game list again (GameListManager caches it) and records
 * the refresh time; a failed fetch is retried by WorkManager.
 */
class GameRecommendWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        return try {
            GameListManager.loadGameList()
            GameRecommendCache.saveRefreshDataTime(System.currentTimeMillis())
            Result.success()
        } catch (e: GameException) {
            Logger2.warnTagged(TAG, "refresh failed: ${e.message}")
            Result.retry()
        }
    }

    companion object {
        private const val TAG = "GameRecommendWorker"
    }
}
