package app.log.core

import android.app.Application
import android.content.Context
import app.os.version.SdkUtil

/**
 * Starts the bundled SDK once, from the Application.
 */
object SdkComponent {

    private const val TAG = "SdkComponent"

    @Volatile
    private var initialized = false

    fun init(context: Context) {
        (context.applicationContext as? Application)?.let { SdkUtil.init(it) }
        if (initialized) return
        initialized = true
        Logger2.infoTagged(TAG, "init {}", context.packageName)
    }
}
