package app.net.http.timing

/** Where a server address points: scheme, host name, port and (if known) an IP. */
class TimingResult(val scheme: String, val host: String, val port: Int, val ip: String?)
