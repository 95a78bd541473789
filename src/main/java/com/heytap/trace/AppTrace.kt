/*
 * Times a DNS-server request and logs its duration in milliseconds, even when the call throws;
 * with a null logger it only runs the call.
 */
package com.heytap.trace

import app.net.common.Logger2
import app.net.http.model.HttpRequest

/** Logs how long each DNS-server request took. */
class AppTrace(private val logger: Logger2?) {
    fun <T> traceRequest(request: HttpRequest, method: String, call: () -> T): T {
        val start = System.currentTimeMillis()
        try {
            return call()
        } finally {
            logger?.d("AppTrace", "$method ${request.url} took ${System.currentTimeMillis() - start} ms")
        }
    }
}
