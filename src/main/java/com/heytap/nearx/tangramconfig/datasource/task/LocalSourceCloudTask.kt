package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.common.security.SignatureChecker
import app.api.Callback
import app.api.ConfigPaths
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toBufferedSource
import com.heytap.nearx.tangramconfig.bean.toFileSink
import com.heytap.nearx.tangramconfig.bean.toInputSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import java.io.File
import java.io.IOException
import java.io.InputStream

/**
 * Local config package task
 *
 * Reads a config package from [inputStream], checks its version against [DirConfig],
 * verifies the signature of the payload using [SignatureChecker.Verifier]
 * and writes the payload to a temp config file.
 */
internal class LocalSourceCloudTask(
    private val dirConfig: DirConfig,
    private val inputStream: InputStream,
    private val publicKey: String = "",
    private val newTrace: (String) -> ConfigTrace
) : ICloudStepTask<InputStream, SourceDownRet> {


    private var configId: String = ""
    private val logic: LocalSourceExecutor by lazy {
        LocalSourceExecutor(this)
    }


    /**
     * Stream layout: two ignored shorts, the header length (int), the id length (short), the id
     * bytes, the version (int), the compress flag (byte), the signature, then the payload up to
     * the end of the stream.
     */
    private fun checkAndCopyStream(stream: InputStream): ConfigTrace? {
        try {
            val source = stream.toInputSource().toBufferedSource()

            // 1. Read Header Information
            source.readShort()
            source.readShort()
            val len1 = source.readInt() // length of the header block
            val len2 = source.readShort() // length of ConfigID
            val configIdBytes = source.readByteArray(len2.toLong()) // ConfigID
            val version = source.readInt() // Version
            val compressType = source.readByte() // Flag
            // len1 covers the id length field through the signature. For example, len1 = 40 with a
            // 9-byte id gives a 40 - 2 - 9 - 4 - 1 = 24 byte signature.
            val remainingBytes = len1 - 2 - len2 - 4 - 1 // Remaining bytes (Signature)
            val sign = source.readByteArray(remainingBytes.toLong()) // Signature
            // Reads everything that is left, so the payload must be the last block.
            val byteArray = source.readByteArray() // Payload Data
            source.close()

            // 2. Extract Metadata
            configId = String(configIdBytes); // Unique ID of the configuration

            // 3. Skip if this asset version was already handled
            if (dirConfig.isAssetsHandled(configId, version)) {
                return null
            }

            val localVersion = dirConfig.configVersion(configId)
            val localPath1 = ConfigPaths.CipherCore.getConfigPath(dirConfig, configId, localVersion, compressType.toInt())

            // If local version is newer or equal and file exists, update the trace and skip
            if (localVersion >= version && File(localPath1).exists()) {
                val trace = newTrace(configId)
                trace.flag = compressType.toInt()
                trace.version = localVersion
                trace.path = localPath1

                return null
            }


            // 4. Verification: Check the signature of the payload data
            if (!SignatureChecker.Verifier.verify(byteArray, sign, publicKey)) {
                return null
            }


            val tempPath = ConfigPaths.CipherCore.getConfigPath(dirConfig, configId, version, fileName = "temp_config")

            // 5. Write the payload data to the temp config file

            val source1 = File(tempPath).toFileSink().toBuffer()
            try {
                source1.write(byteArray);
                source1.flush();
            } finally {
                source1.close();
            }


            val trace = newTrace(configId)
            trace.flag = compressType.toInt()
            trace.version = version
            trace.path = tempPath
            // Marked handled only after the temp file is written. A failed verification or write
            // leaves the asset to be tried again.
            trace.dirConfig.markAssetsHandled(trace.configId, version)
            return trace

        } catch (e: Exception) {
            // Any read error, including a stream shorter than its header claims, gives no result.
            return null

        } finally {
            // Closes the input stream on every path, including the early returns.
            stream.close()
        }
    }


    fun enqueue(callback: Callback<SourceDownRet>) {
        logic.enqueue(callback)
    }

    override fun configId(): String {
        return configId
    }

    @Throws(IOException::class)
    fun execute(): SourceDownRet {
        return logic.execute()
    }

    @Throws(IOException::class)
    override fun process(): SourceDownRet {
        val result = checkAndCopyStream(inputStream)


        return if (result == null) {
            // A null trace becomes an unsuccessful result, which FileHandleCloudTask skips without
            // writing.
            SourceDownRet(false, "", null)
        } else {
            SourceDownRet(true, result.path, ConfigData(result.configId, result.flag, result.version, 0, null))
        }
    }
}
