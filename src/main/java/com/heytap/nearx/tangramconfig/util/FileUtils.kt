package com.heytap.nearx.tangramconfig.util

import app.device.util.Md5Utils
import java.io.File

/** Copies this file to [path], replacing what is there. */
fun File.copyToPath(path: String): File = copyTo(File(path), overwrite = true)

/** A short stable name for this text (the middle of its md5), used in directory and file names. */
fun String.encode(): String = Md5Utils.md5Short(this)
