/*
 * Provides file checks and unpacking for config downloads: an md5 hex digest, and a zip extractor
 * that reports failures to the update's TaskStat instead of throwing.
 */
package com.heytap.nearx.tangramconfig.utils

import com.heytap.nearx.tangramconfig.stat.TaskStat
import java.io.File
import java.io.IOException
import java.security.MessageDigest
import java.util.zip.ZipInputStream

/** Lower-case hex md5 of this file's bytes. */
fun File.md5(): String {
    val digest = MessageDigest.getInstance("MD5")
    inputStream().use { input ->
        val buffer = ByteArray(8192)
        while (true) {
            val n = input.read(buffer)
            if (n < 0) break
            digest.update(buffer, 0, n)
        }
    }
    // Each of the 16 digest bytes becomes two lower-case hex digits, so the result is always 32
    // characters.
    return digest.digest().joinToString("") { "%02x".format(it) }
}

/**
 * Unpacks the zip file [zip] into [outputDir]. Returns false (and reports the error to [stat]) when the archive cannot be read.
 */
fun unzip(zip: File, outputDir: File, stat: TaskStat?): Boolean {
    return try {
        val root = outputDir.canonicalFile
        ZipInputStream(zip.inputStream().buffered()).use { input ->
            var entry = input.nextEntry
            while (entry != null) {
                val target = File(root, entry.name).canonicalFile
                // An entry whose canonical path leaves the output root, such as "../x", aborts the
                // whole unzip. The separator suffix keeps a sibling like "out2" from matching the
                // root "out".
                if (target != root && !target.path.startsWith(root.path + File.separator)) {
                    throw IOException("Zip entry outside output directory: ${entry.name}")
                }
                if (entry.isDirectory) {
                    target.mkdirs()
                } else {
                    target.parentFile?.mkdirs()
                    target.outputStream().use { input.copyTo(it) }
                }
                entry = input.nextEntry
            }
        }
        true
    } catch (e: Exception) {
        // Any exception, including the path check above, ends in false; entries already written
        // stay on disk.
        stat?.reportError(e)
        false
    }
}
