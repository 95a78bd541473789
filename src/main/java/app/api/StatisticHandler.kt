package app.api

import android.content.Context

/**
 * Records the statistics events of the SDK.
 */
interface StatisticHandler {
    fun recordCustomEvent(context: Context, appId: Int, categoryId: String, eventId: String, map: Map<String, String>)
}
