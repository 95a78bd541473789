package lib.utils

import android.util.Log

/** Error log of the storage helpers. */
object Logger2 {
    @JvmOverloads
    fun error(tag: String? = null, msg: String? = null, throwable: Throwable? = null) {
        Log.e(tag ?: "Lib", msg ?: throwable?.message ?: "", throwable)
    }
}
