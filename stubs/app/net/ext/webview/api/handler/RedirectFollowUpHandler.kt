// Stand-in for the WebView kernel's extension API (outside code): asked what to do on a redirect-like answer.
package app.net.ext.webview.api.handler

interface RedirectFollowUpHandler {
    /** Null: the kernel handles [rspCode] itself; else it loads the result's url with its headers. */
    fun handleRedirect(url: String, rspCode: Int, rspHeader: Map<String, String>): RedirectResult?
}
