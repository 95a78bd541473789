package com.heytap.nearx.tangramconfig.api

import app.query.bean.FileObservableSource
import app.query.bean.ProgressEvent

/**
 * Told of the progress of an update (1 when it starts, 100 when it ends) and of each config that
 * was stored or failed.
 */
interface IConfigUpdateListener {
    fun onProgress(progress: ProgressEvent, source: FileObservableSource)
    fun onResult(source: FileObservableSource) {}
    fun onError(source: FileObservableSource) {}

    companion object {
        @JvmStatic
        fun defaultListener(): IConfigUpdateListener = object : IConfigUpdateListener {
            override fun onProgress(progress: ProgressEvent, source: FileObservableSource) {}
        }
    }
}
