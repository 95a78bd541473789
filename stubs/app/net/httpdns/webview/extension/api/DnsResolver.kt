// Stand-in for the WebView kernel's extension API (outside code): the DNS hook a kernel calls.
package app.net.httpdns.webview.extension.api

import java.net.UnknownHostException

interface DnsResolver {
    @Throws(UnknownHostException::class)
    fun lookupHost(host: String): List<ConfigTrace>

    @Throws(UnknownHostException::class)
    fun lookupHostWithPort(host: String, port: Int): List<ConfigTrace>
}
