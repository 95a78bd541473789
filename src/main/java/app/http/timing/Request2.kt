package app.http.timing

import java.net.URL

/** One lookup going down the DNS interceptor chain, with the flags the links set on it. */
class Request2(val url: URL, val tag: String?, val isRetry: Boolean) {
    private val flags = java.util.concurrent.ConcurrentHashMap<String, Any>()

    fun getBoolean(key: String, default: Boolean): Boolean = flags[key] as? Boolean ?: default

    fun getString(key: String): String? = flags[key] as? String

    fun put(key: String, value: Any) {
        flags[key] = value
    }
}
