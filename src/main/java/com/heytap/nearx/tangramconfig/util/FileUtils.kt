package com.heytap.nearx.tangramconfig.util

import app.device.util.Md5Utils
import java.io.File

/** Copies this file to [path], replacing what is there. */
fun File.copyToPath(path: String): File = copyTo(File(path), overwrite = true)

/** A short stable name for this text (the middle of its md5), used in directory and file names. */
fun String.encode(): String = Md5Utils.md5Short(this)

/** The gunzipped copy of this file, next to it; null when it is not gzip data. */
fun File.decompress(): File? = try {
    val target = File(parentFile, "$name.unzip")
    java.util.zip.GZIPInputStream(inputStream()).use { input -> target.outputStream().use { input.copyTo(it) } }
    target
} catch (e: java.io.IOException) {
    null
}
