package app.track.adapter

import org.json.JSONException

/** A statistics event's parameters and the SDK version that tracks it. */
abstract class BaseTrackAdapter {
    private val params = LinkedHashMap<String, String>()

    fun getParams(): Map<String, String> = params

    fun setParams(values: Map<String, String>): BaseTrackAdapter = apply {
        params.clear()
        params.putAll(values)
    }

    @Throws(JSONException::class)
    abstract fun track(appId: Int, categoryId: String, eventId: String)
}
