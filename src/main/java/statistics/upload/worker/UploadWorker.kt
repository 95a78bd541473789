/*
 * Runs upload and cloud-config work for one appId on a dedicated HandlerThread, so it happens off
 * the calling thread and one message at a time. Each public method builds a Message: the what code
 * is chosen from the data type, arg2 carries the data type or a product version, and obj carries a
 * TrackBean or a product id. The message then goes to sendImmediately or sendDelayed. Under
 * mHandlerLock, those two skip any message whose what code is already queued, except track-bean
 * messages sent immediately. WorkerHandler dispatches on what to TrackUploadManager or to the
 * cloud config manager. It logs and swallows RuntimeExceptions, so one bad message does not stop
 * later ones.
 */
package statistics.upload.worker

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.os.Message
import app.security.crypto.logger
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.DataType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.record.TrackBean
import track.upload.TrackUploadManager

internal class UploadWorker(private val appId: Long, trackUploadManager: TrackUploadManager) {

    /**
     * Held by both send paths, so that the hasMessages check and the send that follows it are one
     * step for every caller of these methods. Two threads cannot both see "not queued" and each
     * enqueue the same code.
     */
    private val mHandlerLock = Any()
    private val mHandler: Handler?

    init {
        // start() must come before reading looper, since HandlerThread returns a null looper for a
        // thread that is not alive.
        val workerThread = HandlerThread("com.oplus.nearx.track.internal.upload.TrackUploadManager.Worker", 5)
        workerThread.start()
        mHandler = WorkerHandler(workerThread.looper, trackUploadManager)
    }

    private inner class WorkerHandler(
        looper: Looper,
        val trackUploadManager: TrackUploadManager
    ) : Handler(looper) {

        override fun handleMessage(msg: Message) {
            try {
                // arg1 holds only the low 32 bits of appId, because senders use appId.toInt(). For
                // example, 4294967297 comes back as 1, so the full id is taken from the worker.
                val appId = this@UploadWorker.appId
                // For flush messages this is the data type. For the gateway codes it is the
                // productIdVersion. For track-bean and flushAll messages it is the default 0 from
                // Message.obtain, and those branches do not read it.
                val currentDataType = msg.arg2
                logger.debug(
                    TAG,
                    "appId[$appId]" + " do upload messageId=[" + msg.what + "]")
                when (msg.what) {
                    FLUSH_TIMING_WITH_TRACK_BEAN -> {
                        // A non-TrackBean obj throws ClassCastException, which is a
                        // RuntimeException and is logged by the catch below.
                        val bean = msg.obj as TrackBean
                        trackUploadManager.uploadWithTrackBean(bean)
                    }
                    FLUSH_All -> trackUploadManager.flushAll()
                    // Delayed and immediate variants end in the same flush call; they only have
                    // distinct codes so they dedupe separately. For example, a pending
                    // FLUSH_DELAY_TIMING_BIZ due in 30 s does not stop flushTiming(BIZ) from
                    // queuing FLUSH_TIMING_BIZ now.
                    FLUSH_TIMING_BIZ,
                    FLUSH_DELAY_TIMING_BIZ,
                    FLUSH_TIMING_TECH,
                    FLUSH_DELAY_TIMING_TECH -> trackUploadManager.flush(UploadType.TIMING.value(),
                        currentDataType)
                    FLUSH_HASH_BIZ,
                    FLUSH_DELAY_HASH_BIZ,
                    FLUSH_HASH_TECH,
                    FLUSH_DELAY_HASH_TECH -> trackUploadManager.flush(UploadType.HASH.value(),
                        currentDataType)
                    // Both gateway cases do the same thing: arg2 here is the productIdVersion
                    // given to scheduleProductMessage, passed as notifyUpdate's second argument.
                    DELAY_CC_1281_GATEWAY_UPDATE -> {
                        val productId: String = msg.obj as String
                        val dataType: Int = msg.arg2
                        logger.debug(
                            TAG,
                            "do delay notifyUpdate($productId, $dataType)")
                        TrackApi.getInstance(appId).getCloudConfigManager().notifyUpdate(productId, dataType)
                    }
                    DELAY_CC_50351_GATEWAY_UPDATE -> {
                        val productId: String = msg.obj as String
                        val dataType: Int = msg.arg2
                        logger.debug(
                            TAG,
                            "do delay notifyUpdate($productId, $dataType)")
                        TrackApi.getInstance(appId).getCloudConfigManager().notifyUpdate(productId, dataType)
                    }
                    else -> logger.warn(
                        TAG,
                        "Unexpected message received by TrackData worker: $msg")
                }
            } catch (e: RuntimeException) {
                // Only RuntimeException is caught; Errors and other Throwables still propagate out
                // of handleMessage.
                logger.warn(
                    TAG,
                    "Worker throw an unhandled exception",
                    e)
            }
        }
    }


    /**
     * Requests an immediate timing upload for the given data type.
     */
    fun flushTiming(dataType: Int) {
        val msg = Message.obtain()
        msg.what =
            if (dataType == DataType.BIZ.value()) FLUSH_TIMING_BIZ else FLUSH_TIMING_TECH
        msg.arg1 = appId.toInt()
        msg.arg2 = dataType
        sendImmediately(msg)
    }

    /**
     * The delay is in milliseconds. If the same code is already queued, this request is dropped
     * and the earlier deadline stands. For example, with a 60000 ms flush pending, a call with
     * 1000 ms has no effect.
     */
    fun flushDelayedTiming(uploadIntervalTime: Long, dataType: Int) {
        val msg = Message.obtain()
        msg.what =
            if (dataType == DataType.BIZ.value()) FLUSH_DELAY_TIMING_BIZ else FLUSH_DELAY_TIMING_TECH
        msg.arg1 = appId.toInt()
        msg.arg2 = dataType
        sendDelayed(msg, uploadIntervalTime)
    }

    fun flushHash(dataType: Int) {
        val msg = Message.obtain()
        msg.what = if (dataType == DataType.BIZ.value()) FLUSH_HASH_BIZ else FLUSH_HASH_TECH
        msg.arg1 = appId.toInt()
        msg.arg2 = dataType
        sendImmediately(msg)
    }

    fun flushDelayedHash(uploadIntervalTime: Long, dataType: Int) {
        val msg = Message.obtain()
        msg.what =
            if (dataType == DataType.BIZ.value()) FLUSH_DELAY_HASH_BIZ else FLUSH_DELAY_HASH_TECH
        msg.arg1 = appId.toInt()
        msg.arg2 = dataType
        sendDelayed(msg, uploadIntervalTime)
    }

    /**
     * arg2 is left unset, and each call is queued even when another bean is pending, so every bean
     * gets its own upload call.
     */
    fun sendTrackBean(trackBean: TrackBean) {
        val msg = Message.obtain()
        msg.what = FLUSH_TIMING_WITH_TRACK_BEAN
        msg.obj = trackBean
        msg.arg1 = appId.toInt()
        sendImmediately(msg)
    }

    fun flushAll() {
        val msg = Message.obtain()
        msg.what = FLUSH_All
        msg.arg1 = appId.toInt()
        sendImmediately(msg)
    }

    /**
     * messageId is expected to be one of the gateway codes; any other value reaches the handler's
     * else branch and is only logged. Dedupe is by messageId alone, so a second productId
     * scheduled under the same code while the first is pending is dropped.
     */
    fun scheduleProductMessage(
        messageId: Int,
        delayIntervalTime: Long,
        productId: String,
        productIdVersion: Int
    ) {
        val msg = Message.obtain()
        msg.what = messageId
        msg.arg1 = appId.toInt()
        msg.arg2 = productIdVersion
        msg.obj = productId
        sendDelayed(msg, delayIntervalTime)
    }

    private fun sendImmediately(msg: Message) {
        synchronized(mHandlerLock) {
            // Drop the message when no handler is available.
            if (mHandler == null) {
                logger.warn(
                    TAG,
                    "Dead worker dropping a message: ${msg.what}")
            } else {
                // Track bean messages are always sent; others only if not already queued.
                if (msg.what == FLUSH_TIMING_WITH_TRACK_BEAN || !mHandler.hasMessages(
                        msg.what)
                ) {
                    logger.debug(
                        TAG,
                        "appId=[$appId]" + " send immediately messageId=[" + msg.what + "]---current thread[" + Thread.currentThread() + "]")
                    mHandler.sendMessage(msg)
                }
            }
        }
    }

    private fun sendDelayed(msg: Message, delay: Long) {
        synchronized(mHandlerLock) {
            // Drop the message when no handler is available.
            if (mHandler == null) {
                logger.warn(
                    TAG,
                    "Dead worker dropping a message: ${msg.what}")
            } else {
                // Unlike sendImmediately, there is no track-bean exception here, and a skipped
                // duplicate is logged as a warning.
                if (!mHandler.hasMessages(msg.what)) {
                    logger.debug(
                        TAG,
                        "appId=[$appId] delay ${delay}ms send messageId=[${msg.what}]---current thread[${Thread.currentThread()}]")
                    mHandler.sendMessageDelayed(msg, delay)
                } else {
                    logger.warn(
                        TAG,
                        "appId=[$appId] mHandler has Messages what: ${msg.what}")
                }
            }
        }
    }

    /**
     * Within each family, the delayed code is the immediate code plus 1, and the TECH code is the
     * BIZ code plus 10. This keeps all eight flush codes distinct, so each combination dedupes on
     * its own.
     */
    companion object {
        private const val TAG = "Worker"
        internal const val FLUSH_TIMING_BIZ = 100
        internal const val FLUSH_TIMING_TECH = 110

        internal const val FLUSH_DELAY_TIMING_BIZ = 101
        internal const val FLUSH_DELAY_TIMING_TECH = 111

        internal const val FLUSH_HASH_BIZ = 300
        internal const val FLUSH_HASH_TECH = 310

        internal const val FLUSH_DELAY_HASH_BIZ = 301
        internal const val FLUSH_DELAY_HASH_TECH = 311

        internal const val FLUSH_TIMING_WITH_TRACK_BEAN = 10
        internal const val FLUSH_All = 400

        internal const val DELAY_CC_50351_GATEWAY_UPDATE = 50351
        internal const val DELAY_CC_1281_GATEWAY_UPDATE = 1281
    }


}
