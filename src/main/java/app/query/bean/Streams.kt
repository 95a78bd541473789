/*
 * Static wrappers let Java code open Okio sources and sinks on files and buffer them without
 * Kotlin extension syntax.
 */
package app.query.bean

import okio.BufferedSink
import okio.BufferedSource
import okio.Sink
import okio.Source
import okio.buffer
import okio.sink
import okio.source
import java.io.File

/** Okio helpers for Java callers. */
object Streams {
    @JvmStatic
    fun fileSource(file: File): Source = file.source()

    @JvmStatic
    fun fileSink(file: File): Sink {
        // Missing parent directories are created first, so a sink on a new nested path can open.
        // The mkdirs result is not checked.
        file.parentFile?.mkdirs()
        return file.sink()
    }

    @JvmStatic
    fun bufferSource(source: Source): BufferedSource = source.buffer()

    @JvmStatic
    fun bufferSink(sink: Sink): BufferedSink = sink.buffer()
}
