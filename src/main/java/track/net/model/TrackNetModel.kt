/*
 * Models the SDK's server traffic. TrackHttpRequest.Builder collects method, headers, params,
 * body, sign and extras, and build makes an HttpRequest with an empty URL; url then returns a copy
 * with the URL set, so the URL is added last. TrackResponse is read-only and counts only status
 * 200 as success.
 */
package track.net.model

/** A request to one of the SDK's servers. */
class HttpRequest(
    val method: String,
    val headers: Map<String, String>,
    val params: Map<String, String>,
    val body: ByteArray?,
    val sign: String,
    val extras: Map<String, Any>,
    val url: String = ""
) {
    /**
     * The copy reuses the same header, param and extras maps and the same body array as the
     * request it was made from.
     */
    fun url(url: String): HttpRequest = HttpRequest(method, headers, params, body, sign, extras, url)
}

object TrackHttpRequest {
    class Builder {
        /**
         * POST unless method is called.
         */
        private var method = "POST"
        /**
         * LinkedHashMap keeps insertion order; a repeated key keeps its first position but takes
         * the last value.
         */
        private val headers = LinkedHashMap<String, String>()
        private val params = LinkedHashMap<String, String>()
        private var body: ByteArray? = null
        private var sign = ""
        /**
         * setExtras replaces the whole map, while params merges into what was added before.
         */
        private var extras: Map<String, Any> = emptyMap()

        fun method(method: String) = apply { this.method = method }
        fun addHeader(key: String, value: String) = apply { headers[key] = value }
        fun addParam(key: String, value: String) = apply { params[key] = value }
        fun params(map: Map<String, String>) = apply { params.putAll(map) }
        fun body(body: ByteArray?) = apply { this.body = body }
        fun sign(sign: String) = apply { this.sign = sign }
        fun setExtras(extras: Map<String, Any>) = apply { this.extras = extras }
        fun build(): HttpRequest = HttpRequest(method, headers, params, body, sign, extras)
    }
}

/** A server's answer; success is HTTP 200. */
class TrackResponse(
    private val statusCode: Int,
    private val messageText: String,
    private val headerMap: Map<String, String>,
    private val bodyBytes: ByteArray,
    private val contentLength: Long,
    private val extras: Map<String, Any>
) {
    /**
     * Only exactly 200 counts; 201 or 204 give false.
     */
    fun isSuccess(): Boolean = statusCode == 200
    fun getStatusCode(): Int = statusCode
    fun getMessageText(): String = messageText
    fun getHeaderMap(): Map<String, String> = headerMap
    fun getBodyBytes(): ByteArray = bodyBytes
    fun getContentLength(): Long = contentLength
    fun getExtras(): Map<String, Any> = extras
}
