package track.upload

import android.os.Handler
import android.os.HandlerThread
import com.oplus.nearx.track.TrackApi

/**
 * Tells an app's cloud-config products of a newer version that a server answer reported, after a
 * delay that spreads the resulting updates out. A newer schedule under the same [scheduleUpdate]
 * `what` replaces one still waiting.
 */
class CloudConfigScheduler(private val appId: Long) {

    private val handler by lazy {
        Handler(HandlerThread("track_cloud_config_$appId").apply { start() }.looper)
    }

    fun scheduleUpdate(what: Int, delayMillis: Long, productId: String, version: Int) {
        handler.removeMessages(what)
        val message = android.os.Message.obtain(handler) {
            TrackApi.getInstance(appId).getCloudConfigManager().updateProductVersion(productId, version)
        }
        message.what = what
        handler.sendMessageDelayed(message, delayMillis)
    }
}
