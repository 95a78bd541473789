// Stand-in for the WebView kernel's extension API (outside code): told of every answer the kernel got.
package app.net.ext.webview.api.handler

interface ResponseHandler {
    fun handleResponse(url: String, ip: String, rspCode: Int, rspHeader: Map<String, String>)
}
