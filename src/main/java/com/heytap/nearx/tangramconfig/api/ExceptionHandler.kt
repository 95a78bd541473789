package com.heytap.nearx.tangramconfig.api

/**
 * Receives the exceptions that the SDK catches and does not rethrow.
 */
interface ExceptionHandler {
    fun onUnexpectedException(msg: String, throwable: Throwable)
}
