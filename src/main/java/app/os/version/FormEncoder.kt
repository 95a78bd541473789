package app.os.version

import java.net.URLDecoder

/**
 * Form-encoded text ("a=1&b=2").
 */
object FormEncoder {

    /** The pairs of [text], each key and value URL-decoded; empty for null or blank text. */
    fun parseToMap(text: String?): HashMap<String, String> {
        val map = HashMap<String, String>()
        if (text.isNullOrBlank()) return map
        for (pair in text.split("&")) {
            if (pair.isEmpty()) continue
            val eq = pair.indexOf('=')
            val key = if (eq < 0) pair else pair.substring(0, eq)
            val value = if (eq < 0) "" else pair.substring(eq + 1)
            try {
                map[URLDecoder.decode(key, "UTF-8")] = URLDecoder.decode(value, "UTF-8")
            } catch (e: IllegalArgumentException) {
                // A pair with a malformed percent escape is skipped.
            }
        }
        return map
    }
}
