package com.heytap.common.iinterface

import android.net.Uri
import app.net.http.timing.TimingResult

/** Tells the scheme, host and port of a server address. */
interface TimingProvider {
    fun timingFor(host: String): TimingResult?

    /** Reads them from the address itself ("https://a.b:8443" or a bare host name). */
    class Default : TimingProvider {
        override fun timingFor(host: String): TimingResult? {
            if (host.isEmpty()) return null
            val uri = Uri.parse(if (host.contains("://")) host else "https://$host")
            val name = uri.host ?: return null
            val scheme = uri.scheme ?: "https"
            return TimingResult(scheme, name, uri.port, null)
        }
    }
}
