package com.heytap.common

/**
 * Levels of [Logger], lowest first; a logger prints messages at or above its own level.
 */
enum class LogLevel {
    LEVEL_VERBOSE,
    LEVEL_DEBUG,
    LEVEL_INFO,
    LEVEL_WARNING,
    LEVEL_ERROR,
    LEVEL_NONE
}
