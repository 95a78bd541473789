package com.heytap.nearx.tangramconfig.datasource.task

import app.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.observable.Scheduler

/**
 * Runs a task step now ([execute]) or in the background ([enqueue]), counting it as running for
 * its config meanwhile.
 */
open class RealExecutor<In, Out>(private val task: ICloudStepTask<In, Out>) {

    fun execute(): Out {
        val configId = try {
            task.configId()
        } catch (e: Exception) {
            ""
        }
        LogicDispatcher.getInstance().begin(configId)
        try {
            return task.process()
        } finally {
            LogicDispatcher.getInstance().end(configId)
        }
    }

    fun enqueue(callback: Callback<Out>) {
        Scheduler.execute {
            val result = try {
                execute()
            } catch (e: Throwable) {
                callback.onFailure(e)
                return@execute
            }
            callback.onResult(result)
        }
    }
}
