/*
 * Writes log lines to Android's Log at the level that each method names. Every public method ends
 * in the private log. That method drops verbose, debug and info lines while debug is off, and
 * appends the stack trace when a throwable is given. The long-named methods forward to the
 * one-letter ones.
 */
package com.oplus.nearx.track.internal.utils

import android.util.Log

/**
 * The tracking SDK's logger. Debug and info lines are written only when [debug] is on; warnings
 * and errors always. The one-letter names are the level names the SDK's callers use.
 */
class Logger(var debug: Boolean = false) {

    fun v(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = log(Log.VERBOSE, tag, msg, throwable)
    fun d(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = log(Log.DEBUG, tag, msg, throwable)
    fun i(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = log(Log.INFO, tag, msg, throwable)
    fun w(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = log(Log.WARN, tag, msg, throwable)
    fun e(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = log(Log.ERROR, tag, msg, throwable)

    fun debug(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = d(tag, msg, throwable)
    fun info(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = i(tag, msg, throwable)
    fun warn(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = w(tag, msg, throwable)
    fun error(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = e(tag, msg, throwable)
    /**
     * logDefault maps to debug level, so it is hidden too while debug is off.
     */
    fun logDefault(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = d(tag, msg, throwable)
    fun logWarning(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = w(tag, msg, throwable)
    fun logError(tag: String, msg: String, throwable: Throwable? = null, obj: Any? = null) = e(tag, msg, throwable)

    /**
     * debug is read on every call, so turning it on takes effect from the next line logged.
     */
    private fun log(level: Int, tag: String, msg: String, throwable: Throwable?) {
        // Levels below WARN are VERBOSE, DEBUG and INFO. For example, i(...) returns here when
        // debug is false, while w(...) always prints.
        if (level < Log.WARN && !debug) return
        Log.println(level, tag, if (throwable == null) msg else msg + "\n" + Log.getStackTraceString(throwable))
    }
}
