package app.log.core

import android.content.Context

/**
 * Starts the bundled SDK once, from the Application.
 */
object SdkComponent {

    private const val TAG = "SdkComponent"

    @Volatile
    private var initialized = false

    fun init(context: Context) {
        if (initialized) return
        initialized = true
        Logger2.infoTagged(TAG, "init {}", context.packageName)
    }
}
