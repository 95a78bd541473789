package sdk.jsbridge

import android.content.Context
import app.log.core.Logger2

/**
 * Log line for each bridge call a page makes.
 */
object BridgeLogger {
    private const val TAG = "JsBridge"

    fun log(context: Context, method: String, params: String?) {
        Logger2.debugTagged(TAG, "$method called from ${context.packageName}, params = $params")
    }

    fun logCall(context: Context, method: String, params: String?) {
        log(context, method, params)
    }
}
