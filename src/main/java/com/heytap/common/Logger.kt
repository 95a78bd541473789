/*
 * Every level method, and the one-letter and log aliases, ends in print, passing both the LogLevel
 * used for filtering and the android.util.Log priority used for output and for the hook.
 */
package com.heytap.common

import android.util.Log

/**
 * Instance logger of the SDK parts: prints to logcat under "<tag>.<sub tag>" when the level allows,
 * and hands every line to the hook when one is set (the hook may swallow it).
 */
class Logger @JvmOverloads constructor(
    var logLevel: LogLevel = LogLevel.LEVEL_WARNING,
    private val tagPrefix: String = ""
) {

    interface ILogHook {
        /**
         * Returns true when the line was handled and must not be printed.
         */
        fun doLog(tag: String, msg: String, throwable: Throwable?, level: Int): Boolean
    }

    /**
     * One hook per logger; setLogHook replaces the previous one.
     */
    private var logHook: ILogHook? = null

    fun setLogHook(hook: ILogHook) {
        logHook = hook
    }

    private fun print(level: LogLevel, priority: Int, tag: String, msg: String, throwable: Throwable?) {
        // The hook is asked before the level check, so it also sees lines below logLevel, and a
        // true answer stops printing.
        if (logHook?.doLog(tag, msg, throwable, priority) == true) return
        // Compares by enum order: at the default LEVEL_WARNING, debug and info are dropped while
        // warn and error print; LEVEL_NONE drops all printing.
        if (level < logLevel) return
        // Prefix "Dns" and tag "Cache" give "Dns.Cache"; an empty prefix leaves the tag alone.
        val fullTag = if (tagPrefix.isEmpty()) tag else "$tagPrefix.$tag"
        // A throwable's stack trace goes on the lines after the message.
        val text = if (throwable == null) msg else msg + "\n" + Log.getStackTraceString(throwable)
        Log.println(priority, fullTag, text)
    }

    @JvmOverloads
    fun verbose(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_VERBOSE, Log.VERBOSE, tag, msg, throwable)

    @JvmOverloads
    fun debug(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_DEBUG, Log.DEBUG, tag, msg, throwable)

    @JvmOverloads
    fun info(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_INFO, Log.INFO, tag, msg, throwable)

    @JvmOverloads
    fun warn(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_WARNING, Log.WARN, tag, msg, throwable)

    @JvmOverloads
    fun error(tag: String, msg: String, throwable: Throwable? = null) = print(LogLevel.LEVEL_ERROR, Log.ERROR, tag, msg, throwable)

    /** Same as [debug]. */
    @JvmOverloads
    fun log(tag: String, msg: String, throwable: Throwable? = null) = debug(tag, msg, throwable)

    @JvmOverloads
    fun v(tag: String, msg: String, throwable: Throwable? = null) = verbose(tag, msg, throwable)

    @JvmOverloads
    fun d(tag: String, msg: String, throwable: Throwable? = null) = debug(tag, msg, throwable)

    @JvmOverloads
    fun i(tag: String, msg: String, throwable: Throwable? = null) = info(tag, msg, throwable)

    @JvmOverloads
    fun w(tag: String, msg: String, throwable: Throwable? = null) = warn(tag, msg, throwable)

    @JvmOverloads
    fun e(tag: String, msg: String, throwable: Throwable? = null) = error(tag, msg, throwable)
}
