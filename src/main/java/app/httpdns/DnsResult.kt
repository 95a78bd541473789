package app.httpdns

/** Outcome of one lookup, as told to an AllnetCallback. */
data class DnsResult(val resultCode: Int, val resultMessage: String?, val ttl: Long)
