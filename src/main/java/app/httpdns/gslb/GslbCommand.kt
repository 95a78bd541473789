package app.httpdns.gslb

/** One DNS-server command: its type, version and arguments. */
data class GslbCommand(val type: Int, val version: Long, val args: MutableList<String>?)
