package app.os.version

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * JSON text to and from objects.
 */
object JsonUtil {
    private val gson = Gson()

    fun toJson(value: Any?): String = gson.toJson(value)

    /** The object of [cls] that [json] holds; null for blank or malformed text. */
    fun <T> fromJson(json: String?, cls: Class<T>): T? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, cls)
        } catch (e: RuntimeException) {
            null
        }
    }

    /** A flat JSON object as a map of strings; null for blank or malformed text. */
    fun toMap(json: String?): HashMap<String, String>? {
        if (json.isNullOrBlank()) return null
        return try {
            gson.fromJson(json, object : TypeToken<HashMap<String, String>>() {}.type)
        } catch (e: RuntimeException) {
            null
        }
    }
}
