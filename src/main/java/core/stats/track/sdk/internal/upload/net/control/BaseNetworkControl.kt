/*
 * Subclasses supply the transport in sendRequest and applyRequestHeaders. send is the public entry
 * and only delegates, and buildUrl gives them the final URL.
 */
package core.stats.track.sdk.internal.upload.net.control

import track.net.model.HttpRequest
import track.net.model.TrackResponse
import java.net.URL
import java.net.URLEncoder

/** Sends one request over one transport: the URL with its query parameters, headers, body. */
abstract class BaseNetworkControl(protected val appId: Long, protected val trackRequest: HttpRequest) {
    abstract fun sendRequest(): TrackResponse

    abstract fun applyRequestHeaders()

    fun send(): TrackResponse = sendRequest()

    protected fun buildUrl(): URL {
        if (trackRequest.params.isEmpty()) return URL(trackRequest.url)
        val query = trackRequest.params.entries.joinToString("&") {
            URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value, "UTF-8")
        }
        return URL(trackRequest.url + (if (trackRequest.url.contains('?')) "&" else "?") + query)
    }
}
