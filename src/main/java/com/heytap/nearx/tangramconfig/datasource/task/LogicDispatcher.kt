/*
 * Process-wide count of running task steps per config id. RealExecutor calls begin and end around
 * each step, so isRunning is true while any step of that config is in progress.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts the update tasks running for each config.
 */
class LogicDispatcher private constructor() {

    private val running = ConcurrentHashMap<String, AtomicInteger>()

    fun isRunning(configId: String): Boolean = (running[configId]?.get() ?: 0) > 0

    internal fun begin(configId: String) {
        running.getOrPut(configId) { AtomicInteger() }.incrementAndGet()
    }

    internal fun end(configId: String) {
        // An end for an id that never had a begin is ignored.
        running[configId]?.decrementAndGet()
    }

    companion object {
        private val INSTANCE = LogicDispatcher()

        @JvmStatic
        fun getInstance(): LogicDispatcher = INSTANCE
    }
}
