package app.os.version

import android.content.Context
import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/** Files of the games folder: the cached wallpaper lives in the app's "paper" directory. */
object FileUtils {

    fun getPaperDir(context: Context): File = File(context.filesDir, "paper").apply { mkdirs() }

    /** Writes [bitmap] as JPEG [quality] to [name] in the paper directory; false when it fails. */
    fun saveToFile(name: String, bitmap: Bitmap, quality: Int): Boolean {
        val context = SdkContext.getContext() ?: return false
        return try {
            FileOutputStream(File(getPaperDir(context), name)).use {
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)
            }
        } catch (e: Exception) {
            false
        }
    }
}
