/*
 * Logger for the HTTP-DNS code, with a mutable minimum level and an optional host callback. Every
 * public method funnels into write. write drops a line below the level, or every line when the
 * level is LEVEL_NONE. Otherwise it offers the line to the callback method for its level. It falls
 * back to android.util.Log only when no callback is set or the callback returned false. level and
 * callback are both volatile, so a change from another thread is seen by the next write.
 */
package app.net.common

import android.util.Log
import com.heytap.common.LogLevel

/**
 * The HTTP-DNS centre's logger: writes at or above [level] to the [LogCallback] set by the host
 * (a callback returning true has consumed the line), else to android.util.Log.
 */
class Logger2 @JvmOverloads constructor(@Volatile var level: LogLevel = LogLevel.LEVEL_WARNING) {

    /**
     * Each method returns true when it has handled the line; false lets write also print it to
     * logcat.
     */
    interface LogCallback {
        fun verbose(tag: String, format: String, throwable: Throwable?, vararg obj: Any): Boolean
        fun debug(tag: String, format: String, throwable: Throwable?, vararg obj: Any): Boolean
        fun info(tag: String, format: String, throwable: Throwable?, vararg obj: Any): Boolean
        fun warn(tag: String, format: String, throwable: Throwable?, vararg obj: Any): Boolean
        fun error(tag: String, format: String, throwable: Throwable?, vararg obj: Any): Boolean
    }

    @Volatile
    private var callback: LogCallback? = null

    fun setLogger(callback: LogCallback?) {
        this.callback = callback
    }

    private fun write(at: LogLevel, tag: String, format: String, throwable: Throwable?, obj: Array<out Any>) {
        // A line passes only if its level is not below the current one under LogLevel's ordering;
        // LEVEL_NONE is checked on its own, so it silences every line wherever it sits in that
        // ordering.
        if (at < level || level == LogLevel.LEVEL_NONE) return
        // The callback is read once into a local, so a concurrent setLogger cannot swap it partway
        // through one line.
        val cb = callback
        // Any level other than the four named here, such as LEVEL_ERROR, goes to the callback's
        // error method. A null callback gives null, which counts as not consumed.
        val consumed = when (at) {
            LogLevel.LEVEL_VERBOSE -> cb?.verbose(tag, format, throwable, *obj)
            LogLevel.LEVEL_DEBUG -> cb?.debug(tag, format, throwable, *obj)
            LogLevel.LEVEL_INFO -> cb?.info(tag, format, throwable, *obj)
            LogLevel.LEVEL_WARNING -> cb?.warn(tag, format, throwable, *obj)
            else -> cb?.error(tag, format, throwable, *obj)
        } ?: false
        if (consumed) return
        // Arguments are applied with String.format only when there are some, so a literal '%' in a
        // plain message is safe. A format that does not fit its arguments, such as "%d" with a
        // String, throws, and the raw format is logged instead.
        val msg = if (obj.isEmpty()) format else runCatching { String.format(format, *obj) }.getOrDefault(format)
        when (at) {
            LogLevel.LEVEL_VERBOSE -> Log.v(tag, msg, throwable)
            LogLevel.LEVEL_DEBUG -> Log.d(tag, msg, throwable)
            LogLevel.LEVEL_INFO -> Log.i(tag, msg, throwable)
            LogLevel.LEVEL_WARNING -> Log.w(tag, msg, throwable)
            else -> Log.e(tag, msg, throwable)
        }
    }

    @JvmOverloads
    fun v(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any) = write(LogLevel.LEVEL_VERBOSE, tag, format, throwable, obj)

    @JvmOverloads
    fun d(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any) = write(LogLevel.LEVEL_DEBUG, tag, format, throwable, obj)

    /** Debug-level line, the form most callers use. */
    @JvmOverloads
    fun log(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any) = d(tag, format, throwable, *obj)

    /**
     * debug and log are aliases of d, and warn is an alias of warning, so every name goes through
     * the same level filter in write.
     */
    @JvmOverloads
    fun debug(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any) = d(tag, format, throwable, *obj)

    @JvmOverloads
    fun info(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any) = write(LogLevel.LEVEL_INFO, tag, format, throwable, obj)

    @JvmOverloads
    fun warning(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any) = write(LogLevel.LEVEL_WARNING, tag, format, throwable, obj)

    @JvmOverloads
    fun warn(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any) = warning(tag, format, throwable, *obj)

    /**
     * LEVEL_ERROR reaches the callback's error method and Log.e through the else branches in
     * write.
     */
    @JvmOverloads
    fun error(tag: String, format: String, throwable: Throwable? = null, vararg obj: Any) = write(LogLevel.LEVEL_ERROR, tag, format, throwable, obj)
}
