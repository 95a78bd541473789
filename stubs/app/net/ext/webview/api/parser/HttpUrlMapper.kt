// Stand-in for the WebView kernel's extension API (outside code): splits a URL the kernel loaded.
package app.net.ext.webview.api.parser

import android.net.Uri

class HttpUrlMapper {
    class UrlInfo(val host: String, private val port: Int) {
        /** The port the answer came from (the scheme's default when the URL names none). */
        fun getStatusCode(): Int = port
    }

    fun parse(url: String): UrlInfo? {
        val uri = Uri.parse(url)
        val host = uri.host ?: return null
        val port = if (uri.port > 0) uri.port else if (uri.scheme == "http") 80 else 443
        return UrlInfo(host, port)
    }
}
