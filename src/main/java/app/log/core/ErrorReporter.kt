package app.log.core

/**
 * Where caught exceptions are reported: each one goes to the error log with its stack trace.
 */
object ErrorReporter {

    private const val TAG = "ErrorReporter"

    @JvmStatic
    fun report(throwable: Throwable?) {
        Logger2.errorTagged(TAG, "{}", throwable)
    }

    @JvmStatic
    fun report(tag: String?, message: String?) {
        Logger2.errorTagged(tag ?: TAG, message)
    }
}
