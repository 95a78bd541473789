// Stand-in for the WebView kernel's extension API (outside code): one address a DnsResolver gives.
package app.net.httpdns.webview.extension.api

data class ConfigTrace(val ip: String, val ttl: Long, val weight: Int, val port: Int)
