/*
 * Runs one app's realtime uploads on a dedicated handler thread. flush asks the upload manager to
 * upload stored events of a data type under the realtime upload type, and sendTrackBean uploads a
 * single event. Both only post work, so callers return at once, and any failure is logged with the
 * app id instead of thrown.
 */
package statistics.upload.worker

import android.os.Handler
import android.os.HandlerThread
import app.security.crypto.logger
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import track.upload.TrackUploadManager

/** Uploads realtime events on its own thread, so they do not wait behind timing uploads. */
internal class RealTimeWorker(private val appId: Long, private val trackUploadManager: TrackUploadManager) {
    /**
     * The thread starts on the first post and is never quit; posted uploads run one at a time in
     * posting order.
     */
    private val handler: Handler by lazy {
        Handler(HandlerThread("com.oplus.nearx.track.RealTimeWorker").apply { start() }.looper)
    }

    fun flush(dataType: Int) {
        handler.post {
            runCatching { trackUploadManager.flush(UploadType.REALTIME.value(), dataType) }
                .onFailure { logger.warn(TAG, "appId=[$appId] realtime flush error", it) }
        }
    }

    fun sendTrackBean(trackBean: TrackBean) {
        handler.post {
            runCatching { trackUploadManager.uploadWithTrackBean(trackBean) }
                .onFailure { logger.warn(TAG, "appId=[$appId] realtime send error", it) }
        }
    }

    companion object {
        private const val TAG = "RealTimeWorker"
    }
}
