package com.heytap.dnscore.request

/** Headers that mark a request as the DNS client's own. */
object RequestHeaders {
    object Tap {
        @JvmStatic
        fun key(): String = "TAP-CLIENT"

        @JvmStatic
        fun value(): String = "httpdns"
    }
}
