/*
 * Stores game-folder recommendation state in SpUtil: privacy approval, the personalization switch,
 * the refresh time, icon-added and list-fetched flags, and two JSON-serialized GameRecommendBean
 * caches chosen by a newestData flag. Many methods run their storage work on the ThreadPools IO
 * executor and return results through DataCallback, posted on a new MainHandler. Callers therefore
 * get those answers asynchronously, never as return values. The icon flag methods,
 * ifHasGetGameList and the no-argument isPersonalityOn instead touch storage on the calling
 * thread.
 */
package app.folder.common

import app.log.core.ErrorReporter
import app.log.core.Logger2
import app.os.version.JsonUtil
import app.os.version.MainHandler
import app.os.version.SpUtil
import app.threadpool.ThreadPools
import com.oplus.game.empowerment.folder.gamelist.request.GameRecommendBean
import org.json.JSONException
import org.json.JSONObject

object GameRecommendCache {

    const val TAG = "GameFolderCache"


    var pageShowSize = 2

    var oneRowGameSize = 3

    var onePageGameSize = 12

    var shortCutId: String? = "20164001"


    /**
     * This is an in-memory mirror set by approvedPrivacyPolicy and rollbackPrivacyPolicy. It
     * changes before the queued IO write runs, and isPrivacyPolicyApproved reads storage rather
     * than this field.
     */
    var hasApprovePermission = false


    fun isPrivacyPolicyApproved(callback: DataCallback<Boolean>) {
        ThreadPools.INSTANCE.executeIo {
            var privacyPolicyApproved = false
            try {
                privacyPolicyApproved = SpUtil.getInstance()
                        .getBooleanWithDefault("KEY_PRIVACY_POLICY_APPROVED", false)
            } catch (e: Exception) {
                Logger2.error(TAG, "isPrivacyPolicyApproved", e)
            }
            Logger2.debug(TAG, "isPrivacyPolicyApproved:$privacyPolicyApproved")
            // If the storage read throws, the default false is still delivered, so the callback
            // fires exactly once.
            MainHandler().post {
                callback.onData(privacyPolicyApproved)
            }
        }
    }

    fun getPrivacyPolicyApproved(callback: DataCallback<Boolean>) = isPrivacyPolicyApproved(callback)

    fun getRefreshDataTime(callback: DataCallback<Long>) = checkShouldRefreshData(callback)

    /**
     * Only the newest cache is removed. The regular list cache under the other key stays.
     */
    fun removeNewData() {
        ThreadPools.INSTANCE.executeIo {
            SpUtil.getInstance().remove(
                    "KEY_NEWEST_GAME_RECOMMEND_LIST_CACHE")
        }
    }

    fun rollbackPrivacyPolicy() {
        hasApprovePermission = false
        ThreadPools.INSTANCE.executeIo {
            SpUtil.getInstance().putBoolean("KEY_PRIVACY_POLICY_APPROVED", false)
        }
    }

    fun approvedPrivacyPolicy() {
        hasApprovePermission = true
        ThreadPools.INSTANCE.executeIo {
            SpUtil.getInstance().putBoolean("KEY_PRIVACY_POLICY_APPROVED", true)
        }
    }

    fun saveGameListData(newestData: Boolean, gameRecommendBean: GameRecommendBean) {
        saveGameListData(newestData, gameRecommendBean, null)
    }


    fun saveGameListData(newestData: Boolean, gameRecommendBean: GameRecommendBean,
                         callback: DataCallback<Boolean>?) {
        ThreadPools.INSTANCE.executeIo {
            // getGameListData uses the same flag-to-key mapping, so a bean saved with newestData
            // true is read back only with true.
            val cacheKey = if (newestData) "KEY_NEWEST_GAME_RECOMMEND_LIST_CACHE"
                           else "KEY_GAME_RECOMMEND_LIST_CACHE"
            SpUtil.getInstance().putString(cacheKey, JsonUtil.toJson(gameRecommendBean))
            // The callback may be null. When present, it gets true once putString has been called.
            MainHandler().post { callback?.onData(true) }
        }
    }

    //个性化推荐开关
    fun changePersonalitySwitch(switch: Boolean) {
        ThreadPools.INSTANCE.executeIo { SpUtil.getInstance().putBoolean("KEY_PERSONALITY_SWITCH", switch) }
    }

    //更新数据的时间节点
    fun checkShouldRefreshData(callback: DataCallback<Long>) {
        ThreadPools.INSTANCE.executeIo {
            // The stored time from saveRefreshDataTime is passed on unchanged. No comparison with
            // the current time is made here.
            val time = SpUtil.getInstance().getLong("KEY_REFRESH_DATA_TIME")
            MainHandler().post { callback.onData(time) }
        }
    }

    //更新数据的时间节点
    fun saveRefreshDataTime(refreshTime: Long) {
        ThreadPools.INSTANCE.executeIo { SpUtil.getInstance().putLong("KEY_REFRESH_DATA_TIME", refreshTime) }
    }

    fun clearIconAddedFlag() {
        SpUtil.getInstance().putBoolean("KEY_GAME_RECOMMEND_ICON_ADDED", false)
    }

    fun setHasGetGameList() {
        ThreadPools.INSTANCE.executeIo {
            SpUtil.getInstance().putBoolean("KEY_HAS_GET_GAME_LIST_CACHE", true)
        }
    }

    fun getGameAppId(gameRecommendBean: GameRecommendBean, packageName: String,
                     callback: DataCallback<String>) {
        ThreadPools.INSTANCE.executeIo {
            // The first app whose pkgName matches wins, and return@executeIo ends the scan. If t
            // or appList is null, or nothing matches, the callback is never invoked.
            gameRecommendBean.t?.appList?.forEach {
                if (it.pkgName == packageName) {
                    MainHandler().post { callback.onData(it.appId) }
                    return@executeIo
                }
            }
        }
    }

    fun getParam(stats: String?, key: String?): String {
        try {
            // stats must be a JSON object. A missing key yields "", and a JSONException is
            // reported and also falls through to "".
            val uri = JSONObject(stats)
            return if (uri.has(key)) uri.getString(key) else ""
        } catch (e: JSONException) {
            ErrorReporter.report(e)
        }
        return ""
    }

    fun getGameListData(newestData: Boolean, callback: DataCallback<GameRecommendBean>) {
        ThreadPools.INSTANCE.executeIo {
            val cacheKey = if (newestData)
                "KEY_NEWEST_GAME_RECOMMEND_LIST_CACHE" else "KEY_GAME_RECOMMEND_LIST_CACHE"
            // Whatever JsonUtil returns for the stored string goes straight to the callback.
            val bean = JsonUtil.fromJson(SpUtil.getInstance().getString(cacheKey),
                        GameRecommendBean::class.java)
            MainHandler().post { callback.onData(bean) }
        }
    }

    fun iconAdded() {
        SpUtil.getInstance().putBoolean("KEY_GAME_RECOMMEND_ICON_ADDED", true)
    }

    fun ifHasGetGameList(): Boolean {
        // This reads false until the IO task queued by setHasGetGameList has written true.
        return SpUtil.getInstance().getBooleanWithDefault("KEY_HAS_GET_GAME_LIST_CACHE", false)
    }

    fun isIconAdded(): Boolean {
        return SpUtil.getInstance().getBoolean("KEY_GAME_RECOMMEND_ICON_ADDED")
    }

    //个性化推荐开关
    fun isPersonalityOn(callback: DataCallback<Boolean>?) {
        ThreadPools.INSTANCE.executeIo {
            // Personalization counts as on when the switch was never written; the synchronous
            // overload uses the same default.
            val on = SpUtil.getInstance().getBooleanWithDefault("KEY_PERSONALITY_SWITCH", true)
            MainHandler().post { callback?.onData(on) }
        }
    }

    //个性化推荐开关
    fun isPersonalityOn(): Boolean {
        return SpUtil.getInstance().getBooleanWithDefault("KEY_PERSONALITY_SWITCH", true)
    }
}
