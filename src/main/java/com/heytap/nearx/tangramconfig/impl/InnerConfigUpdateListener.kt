/*
 * Sends update progress, results and failures to every registered IConfigUpdateListener in
 * registration order. A failure is also logged as a warning through the controller's logger before
 * the listeners hear of it.
 */
package com.heytap.nearx.tangramconfig.impl

import app.query.bean.FileObservableSource
import app.query.bean.ProgressEvent
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.api.IConfigUpdateListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Hands the update progress and the per-config outcomes of a controller to the registered update
 * listeners.
 */
class InnerConfigUpdateListener(private val controller: RalriVoCtrl) {

    private val listeners = CopyOnWriteArrayList<IConfigUpdateListener>()

    fun register(listener: IConfigUpdateListener) {
        // A register call with a listener already in the list adds nothing, so that listener gets
        // each event once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun onProgress(progress: ProgressEvent, source: FileObservableSource) {
        listeners.forEach { it.onProgress(progress, source) }
    }

    fun onResult(source: FileObservableSource) {
        listeners.forEach { it.onResult(source) }
    }

    fun onError(source: FileObservableSource) {
        controller.logger.warn("ConfigUpdate", "config update failed: $source")
        listeners.forEach { it.onError(source) }
    }
}
