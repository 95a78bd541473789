package com.heytap.common.iinterface

import android.net.Uri
import app.net.http.timing.TimingResult

/** Tells the scheme, host and port of a server address. */
interface TimingProvider {
    fun timingFor(host: String): TimingResult?

    /**
     * Reads scheme and host from the address itself ("https://a.b" or a bare host name); it has
     * measured no connection, so it knows no port (-1) or IP.
     */
    class Default : TimingProvider {
        override fun timingFor(host: String): TimingResult? {
            if (host.isEmpty()) return null
            val uri = Uri.parse(if (host.contains("://")) host else "https://$host")
            val name = uri.host ?: return null
            val scheme = uri.scheme ?: "https"
            return TimingResult(scheme, name, -1, null)
        }
    }
}
