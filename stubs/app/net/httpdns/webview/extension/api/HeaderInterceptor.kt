// Stand-in for the WebView kernel's extension API (outside code): request/response header hooks.
package app.net.httpdns.webview.extension.api

interface HeaderInterceptor {
    fun handleRequestHeader(url: String, oldHeader: Map<String, String>): Map<String, String>

    fun handleResponseHeader(url: String, rspHeader: Map<String, String>)
}
