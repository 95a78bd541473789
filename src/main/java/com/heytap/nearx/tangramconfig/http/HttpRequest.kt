package com.heytap.nearx.tangramconfig.http

/**
 * A request of the SDK: a GET of [url], or a form POST when it carries [params].
 */
class HttpRequest private constructor(
    val url: String,
    val headers: Map<String, String>,
    val params: Map<String, String>,
    val connectTimeout: Int,
    val readTimeout: Int,
    val writeTimeout: Int
) {
    class Builder {
        private var url = ""
        private val headers = LinkedHashMap<String, String>()
        private val params = LinkedHashMap<String, String>()
        private var connectTimeout = 30_000
        private var readTimeout = 30_000
        private var writeTimeout = -1

        fun url(url: String) = apply { this.url = url }

        fun addHeader(name: String, value: String) = apply { headers[name] = value }

        fun addParam(name: String, value: String) = apply { params[name] = value }

        /** In ms; a value of -1 or below keeps the client's own. */
        fun timeout(connect: Int, read: Int, write: Int) = apply {
            connectTimeout = connect
            readTimeout = read
            writeTimeout = write
        }

        fun build() = HttpRequest(url, headers, params, connectTimeout, readTimeout, writeTimeout)
    }
}
