package app.os.version

import android.content.Context
import java.io.File

/**
 * Keeps the last JSON message a page handed over, in the app's files.
 */
object JsonLoader {
    const val FILE_NAME = "js_message.json"

    fun saveJson(json: String?, context: Context?) {
        if (json == null || context == null) return
        File(context.filesDir, FILE_NAME).writeText(json)
    }

}
