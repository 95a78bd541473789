package app.net.http

/** Byte-array helpers of the request signing. */
object ByteArrays {
    /** [first] followed by [second]. */
    @JvmStatic
    fun join(first: ByteArray, second: ByteArray): ByteArray = first + second
}
