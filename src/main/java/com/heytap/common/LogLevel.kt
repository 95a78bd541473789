package com.heytap.common

/** Log levels of the HTTP-DNS centre's logger, lowest first. */
enum class LogLevel {
    LEVEL_VERBOSE, LEVEL_DEBUG, LEVEL_INFO, LEVEL_WARNING, LEVEL_ERROR, LEVEL_NONE
}
