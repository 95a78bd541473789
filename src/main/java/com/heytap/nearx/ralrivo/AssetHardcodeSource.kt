/*
 * Reads one named file from the app's assets in full on each sourceBytes call and returns its
 * bytes as the hardcoded config source.
 */
package com.heytap.nearx.ralrivo

import android.content.Context
import com.heytap.nearx.tangramconfig.api.IHardcodeSources
import java.io.IOException

class AssetHardcodeSource(
    private val context: Context,
    private val fileName: String
) : IHardcodeSources {

    @Throws(IOException::class)
    override fun sourceBytes(): ByteArray {
        val open = context.assets.open(fileName)
        val readBytes = open.readBytes()
        open.close()
        return readBytes
    }
}
