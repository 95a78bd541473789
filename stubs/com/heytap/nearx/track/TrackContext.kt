// Stand-in for the optional v2 statistics SDK (outside code, no registry serves it): an app's
// tracking context. It hands each committed event on to the built tracking SDK
// (com.oplus.nearx.track.TrackApi) of the same app id, uploads through it, and registers the
// app's exception process with the exception collector (app.cloud.config.trace.ConfigTrace).
package com.heytap.nearx.track

import app.cloud.config.model.ExceptionInfo
import app.cloud.config.trace.ConfigTrace
import app.cloud.config.trace.ExceptionProcess
import app.track.exception.record.ExceptionRecord
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.config.AppConfig2
import org.json.JSONObject
import java.io.File
import java.io.PrintWriter
import java.util.concurrent.ConcurrentHashMap

class TrackContext private constructor(val appId: Long) {

    /** The settings an app gives its context. */
    class ContextConfig

    @Volatile
    var config: ContextConfig? = null
        private set

    @Volatile
    var networkAdapter: INetworkAdapter? = null
        private set

    @Volatile
    private var exceptionProcess: ExceptionProcess? = null

    private var processRegistered = false

    private val api: TrackApi get() = TrackApi.getInstance(appId)

    fun setConfig(config: ContextConfig) {
        this.config = config
    }

    fun setNetworkAdapter(adapter: INetworkAdapter) {
        networkAdapter = adapter
    }

    /** Uploads the app's stored events. */
    fun startUpload() {
        api.recordManager.flush()
    }

    /** Hands an event on to the tracking SDK; a null value is sent as "". */
    fun track(eventGroup: String, eventId: String, properties: Map<String, String?>) {
        val json = JSONObject()
        properties.forEach { (key, value) -> json.put(key, value ?: "") }
        api.track(eventGroup, eventId, json)
    }

    /** Writes the record beside the collected exceptions of this app. */
    fun recordException(record: ExceptionRecord) {
        val dir = ConfigTrace.create(AppConfig2.getContext(), appId).recordDir
        if (!dir.isDirectory && !dir.mkdirs()) return
        PrintWriter(File(dir, "${System.currentTimeMillis()}_record.txt")).use { out ->
            out.println("thread=${record.threadName}")
            record.throwable.printStackTrace(out)
        }
    }

    @Synchronized
    fun setExceptionProcess(process: ExceptionProcess) {
        exceptionProcess = process
        if (!processRegistered) {
            processRegistered = true
            ConfigTrace.create(AppConfig2.getContext(), appId).registerExceptionProcess(object : ExceptionProcess {
                override fun getExceptionInfo(): ExceptionInfo? = exceptionProcess?.exceptionInfo
                override fun isCollectable(thread: Thread?, throwable: Throwable?): Boolean =
                    exceptionProcess?.isCollectable(thread, throwable) ?: false
                override fun getVersion(): String? = exceptionProcess?.version
            })
        }
    }

    fun removeExceptionProcess() {
        exceptionProcess = null
    }

    companion object {
        private val contexts = ConcurrentHashMap<Long, TrackContext>()

        @JvmStatic
        fun get(appId: Long): TrackContext {
            if (TrackApi.isInit(TrackApi.getInstance(appId))) NearxTrackHelper.hasInit = true
            return contexts.getOrPut(appId) { TrackContext(appId) }
        }
    }
}
