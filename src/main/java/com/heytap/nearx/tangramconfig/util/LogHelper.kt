package com.heytap.nearx.tangramconfig.util

import com.heytap.common.Logger

/**
 * Logging for code that holds no controller: it writes through the logger of the last built
 * controller, or a default one before any.
 */
object LogHelper {
    @Volatile
    private var logger: Logger = Logger()

    @JvmStatic
    fun setLogger(logger: Logger) {
        this.logger = logger
    }

    @JvmStatic
    @JvmOverloads
    fun debug(tag: String, msg: String, throwable: Throwable? = null) = logger.debug(tag, msg, throwable)

    @JvmStatic
    @JvmOverloads
    fun info(tag: String, msg: String, throwable: Throwable? = null) = logger.info(tag, msg, throwable)

    @JvmStatic
    @JvmOverloads
    fun log(tag: String, msg: String, throwable: Throwable? = null) = logger.debug(tag, msg, throwable)

    @JvmStatic
    @JvmOverloads
    fun warn(tag: String, msg: String, throwable: Throwable? = null) = logger.warn(tag, msg, throwable)

    @JvmStatic
    @JvmOverloads
    fun error(tag: String, msg: String, throwable: Throwable? = null) = logger.error(tag, msg, throwable)
}
