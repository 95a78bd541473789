package core.statistics.utils

import android.util.Base64

/** Text forms of the upload protocol: bytes go out as Base64, text is sent as UTF-8. */
object ByteEncoder {
    @JvmStatic
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)

    @JvmStatic
    fun decode(text: String): ByteArray = text.toByteArray(Charsets.UTF_8)
}
