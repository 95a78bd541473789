/*
 * Okio adapters that the update tasks chain into one copy: a file or stream becomes a source,
 * which can be gunzipped, and a file becomes a buffered sink.
 */
package com.heytap.nearx.tangramconfig.bean

import okio.BufferedSink
import okio.BufferedSource
import okio.GzipSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source
import java.io.File
import java.io.InputStream

// Okio helpers of the update tasks, as extensions.

fun File.toFileSource(): Source = source()

fun File.toFileSink(): Sink {
    // Creates any missing parent directories first, because a file sink cannot be opened in a
    // directory that does not exist.
    parentFile?.let { if (!it.exists()) it.mkdirs() }
    return sink()
}

fun InputStream.toInputSource(): Source = source()

fun Source.toBufferedSource(): BufferedSource = buffer()

fun Source.toGzipSource(): GzipSource = GzipSource(this)

fun Sink.toBuffer(): BufferedSink = buffer()
