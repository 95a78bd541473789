// Stand-in for the WebView kernel's extension API (outside code): the request a kernel retries.
package app.net.ext.webview.api.handler

data class RedirectResult(val url: String, val headers: Map<String, String>, val ip: String)
