package app.os.version

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * The SDK's current context: the activity in front when there is one (the market's result comes
 * back to it through startActivityForResult), else the application context.
 */
object SdkUtil {
    private var current: WeakReference<Activity>? = null
    private var application: Application? = null

    /** Follows the application's activities from now on. */
    @Synchronized
    fun init(application: Application) {
        if (this.application === application) return
        this.application = application
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

            override fun onActivityStarted(activity: Activity) {}

            override fun onActivityResumed(activity: Activity) {
                current = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) {}

            override fun onActivityStopped(activity: Activity) {}

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

            override fun onActivityDestroyed(activity: Activity) {
                if (current?.get() === activity) current = null
            }
        })
    }

    fun getSdkContext(): Context? = current?.get() ?: SdkContext.getContext()
}
