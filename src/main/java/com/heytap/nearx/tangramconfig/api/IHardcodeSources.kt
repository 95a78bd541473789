package com.heytap.nearx.tangramconfig.api

import app.api.HardcodeSources
import java.io.ByteArrayInputStream
import java.io.InputStream

/**
 * A signed config container bundled with the app, given either as a stream or as bytes (an
 * implementation overrides one of the two).
 */
interface IHardcodeSources : HardcodeSources {
    fun sourceInputStream(): InputStream = ByteArrayInputStream(sourceBytes())

    fun sourceBytes(): ByteArray = sourceInputStream().use { it.readBytes() }

    override fun getSourceBytes(): ByteArray = sourceBytes()
}
