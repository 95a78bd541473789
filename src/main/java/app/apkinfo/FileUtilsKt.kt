/*
 * Reads a whole text file into a StringBuilder, and writes or appends a string to a file after
 * creating any missing parent directories. A missing file gives null, while empty content or an
 * IOException gives false.
 */
package app.apkinfo

import java.io.File
import java.io.IOException
import java.nio.charset.Charset

// Part of the path before the last separator, or "" when there is none
private fun parentPath(path: String): String =
  if (path.isEmpty()) path
  else path.substring(0, path.lastIndexOf(File.separator).takeIf { it != -1 } ?: 0)

/**
 * Returns false when the path has no separator or only a leading one. For example, "a.txt" and
 * "/a.txt" both give a parent of "".
 */
private fun ensureParentDir(path: String): Boolean {
  val parent = parentPath(path)
  if (parent.isEmpty()) return false
  val dir = File(parent)
  if (!dir.exists() && !dir.mkdirs()) return false
  return true
}


fun readText(filePath: String, charsetName: String): StringBuilder? {
  val file = File(filePath)
  val builder = StringBuilder("")
  if (!file.isFile) return null
  return builder.apply {
    // Each line, including the last, gets "\r\n" appended, so "a\nb" becomes "a\r\nb\r\n".
    Charset.forName(charsetName)
      .run { file.readLines(this) }
      .forEach { append(it); append("\r\n") }
  }
}

fun writeText(filePath: String, content: String, append: Boolean):Boolean{
  // Empty content returns false without creating or truncating the file.
  return if(content.isEmpty()){
    false
  } else {
    try {
      // The result is ignored, so a path without a parent still gets written.
      ensureParentDir(filePath)
      val file = File(filePath)
      if (!file.exists()) {
        file.createNewFile()
      }
      if (append) file.appendText(content) else file.writeText(content)
      true
    } catch (e: IOException) {
      false

    }
  }
}
