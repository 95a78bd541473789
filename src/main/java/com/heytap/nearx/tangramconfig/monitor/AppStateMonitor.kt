/*
 * Counts the activities between onActivityStarted and onActivityStopped across the whole app, and
 * treats the app as foreground while that count is above zero. init must run with a Context whose
 * applicationContext is an Application; until then the count stays zero and isForeground returns
 * false.
 */
package com.heytap.nearx.tangramconfig.monitor

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * Follows whether the app has a started activity (is in the foreground).
 */
object AppStateMonitor {
    private val registered = AtomicBoolean(false)
    /**
     * The number of currently started activities. For example, A started, B started, then A
     * stopped leaves 1, so the app is still foreground.
     */
    private val started = AtomicInteger(0)

    @JvmStatic
    fun isForeground(): Boolean = started.get() > 0

    @JvmStatic
    fun init(context: Context) {
        val app = context.applicationContext as? Application ?: return
        // compareAndSet lets only the first call that reaches this line register callbacks, so
        // repeated init calls do not double-count.
        if (!registered.compareAndSet(false, true)) return
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStarted(activity: Activity) {
                started.incrementAndGet()
            }

            override fun onActivityStopped(activity: Activity) {
                started.decrementAndGet()
            }

            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }
}
