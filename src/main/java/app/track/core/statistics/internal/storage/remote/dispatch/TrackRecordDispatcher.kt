package app.track.core.statistics.internal.storage.remote.dispatch

import android.os.Bundle
import com.oplus.nearx.track.internal.common.config.AppConfig2
import track.provider.EventProviderContract

/**
 * Counts pending events in the process that uploads them: other processes ask it through the
 * SDK's provider. Without an answer the added number itself is the count.
 */
class TrackRecordDispatcher private constructor() {
    fun resetCount(appId: Long, dataType: Int, uploadType: Int) {
        call("resetCount", appId, dataType, uploadType, 0)
    }

    fun addCount(appId: Long, dataType: Int, uploadType: Int, num: Int): Int =
        call("addCount", appId, dataType, uploadType, num)?.getInt("count", num) ?: num

    private fun call(method: String, appId: Long, dataType: Int, uploadType: Int, num: Int): Bundle? = runCatching {
        val extras = Bundle().apply {
            putLong("appId", appId)
            putInt("dataType", dataType)
            putInt("uploadType", uploadType)
            putInt("num", num)
        }
        AppConfig2.getContext().contentResolver.call(EventProviderContract.getContentUri(), method, null, extras)
    }.getOrNull()

    companion object {
        private val instance = TrackRecordDispatcher()

        @JvmStatic
        fun getInstance(): TrackRecordDispatcher = instance
    }
}
