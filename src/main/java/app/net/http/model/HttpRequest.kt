/*
 * Describes one request for the transport as plain maps. The Builder gathers the URL, headers,
 * parameters and timeouts in insertion order, and build() copies each map, so later Builder calls
 * do not change requests already built.
 */
package app.net.http.model

/** A request handed to the host's transport (app.http.spi.RequestExecutor). */
class HttpRequest(
    val url: String,
    val header: Map<String, String>,
    val params: Map<String, String>,
    val configs: Map<String, Any>,
) {
    class Builder {
        private var url: String = ""
        private val header = LinkedHashMap<String, String>()
        private val params = LinkedHashMap<String, String>()
        private val configs = LinkedHashMap<String, Any>()

        fun url(url: String): Builder = apply { this.url = url }

        /** An empty value removes the header. */
        fun header(name: String, value: String?): Builder = apply {
            // A null or empty value deletes any header set earlier under that name, so passing ""
            // clears a header.
            if (value.isNullOrEmpty()) header.remove(name) else header[name] = value
        }

        fun param(name: String, value: String): Builder = apply { params[name] = value }

        fun timeout(connect: Int, read: Int, write: Int): Builder = apply {
            // Each call overwrites all three timeout keys together.
            configs[CONNECT_TIMEOUT] = connect
            configs[READ_TIMEOUT] = read
            configs[WRITE_TIMEOUT] = write
        }

        fun headersText(): String = header.toString()

        fun build(): HttpRequest = HttpRequest(url, LinkedHashMap(header), LinkedHashMap(params), LinkedHashMap(configs))
    }

    companion object {
        const val CONNECT_TIMEOUT = "connect_timeout"
        const val READ_TIMEOUT = "read_timeout"
        const val WRITE_TIMEOUT = "write_timeout"
    }
}
