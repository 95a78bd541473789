/*
 * Sends background work to one static ExecutorService shared by every Scheduler handle;
 * defaultScheduler and io return the same instance. Replacing the executor redirects all later
 * tasks, including those of existing handles.
 */
package com.heytap.nearx.tangramconfig.observable

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs the SDK's background work (init, check-update, query delivery) on one executor, which the
 * host may replace.
 */
class Scheduler private constructor() {

    fun schedule(task: Runnable) {
        executorService.execute(task)
    }

    companion object {
        private val threadCount = AtomicInteger()

        /**
         * The default pool has unbounded cached threads named TapConfig-1, TapConfig-2 and so on,
         * marked daemon so they never keep the process alive.
         */
        @Volatile
        private var executorService: ExecutorService = Executors.newCachedThreadPool(ThreadFactory { r ->
            Thread(r, "TapConfig-" + threadCount.incrementAndGet()).apply { isDaemon = true }
        })

        private val DEFAULT = Scheduler()

        fun setExecutorService(executor: ExecutorService) {
            executorService = executor
        }

        fun execute(task: Runnable) {
            executorService.execute(task)
        }

        @JvmStatic
        fun defaultScheduler(): Scheduler = DEFAULT

        @JvmStatic
        fun io(): Scheduler = DEFAULT
    }
}
