/*
 * Writes the content of a downloaded config item to a temp file under the config directory, then
 * reports the result together with the item's metadata. process reads the item's content and
 * passes it to writeToFile. writeToFile stores the bytes under a "temp_un_file" path, copies them
 * to a "temp_file" path and deletes the first file. process then wraps the flag, the copied path
 * and a ConfigData built from the item into a SourceDownRet. execute runs the task through a
 * ContentHandleCloudExecutor that is created lazily and bound to this task.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import android.util.Log
import com.heytap.common.security.SignatureChecker
import app.api.ConfigPaths
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toFileSink
import com.heytap.nearx.tangramconfig.bean.toFileSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.nearx.tangramconfig.util.copyToPath
import okio.ByteString
import java.io.File

/**
 * configItem supplies both the bytes and the metadata, while dirConfig is used only to build file
 * locations through ConfigPaths.
 */
internal class ContentHandleCloudTask(
    private val dirConfig: DirConfig,
    private val stat: TaskStat? = null,
    private val configItem: UpdateConfigItem,
    private val publicKey: String = ""
) : ICloudStepTask<UpdateConfigItem, SourceDownRet> {

    private fun checkAndCopyFile(filePath: String?): Pair<Boolean, String?> {
        if (filePath != null)
            try {
                Log.e("CloudConfig", "checkAndCopyFile " + "Const.STEP_VERIFY : 1")
                stat?.recordStep(1)
                val bs = okio.Buffer().apply { File(filePath).toFileSource().use { writeAll(it) } }
                Log.e("CloudConfig", "checkAndCopyFile " + "Const.STEP_VERIFY : 000")
                // Header: two shorts, header length, a skipped type block, version, one byte, then the signature.
                // Everything after the header is the config content.
                bs.readShort()
                bs.readShort()
                val length = bs.readInt()
                val typeCount = bs.readShort()
                bs.readByteArray(typeCount.toLong())
                val version = bs.readInt()
                bs.readByte()
                val signStr = bs.readByteArray(length - 2 - typeCount - 4 - 1L)
                val configInfoContent = bs.readByteArray()
                bs.close()
                Log.e("CloudConfig", "checkAndCopyFile " + "Const.STEP_VERIFY : 111")
                val result = SignatureChecker.Verifier.verify(configInfoContent, signStr, publicKey)
                return if (result) {
                    Log.e("CloudConfig", "checkAndCopyFile " + "Const.STEP_VERIFY : 222")
                    val configFileName = ConfigPaths.configFilePath(dirConfig, configId(), version, tag = "temp_config")
                    Log.e("CloudConfig", "checkAndCopyFile configFileName : $configFileName")
                    File(configFileName).toFileSink().toBuffer().use { sink ->
                        sink.write(configInfoContent)
                        sink.flush()
                    }
                    File(filePath).delete()
                    Log.e("CloudConfig", "checkAndCopyFile 111 configFileName : $configFileName")
                    true to configFileName

                } else {
                    stat?.recordStep(-101)
                    stat?.recordException(IllegalArgumentException("配置项文件头部签名校验失败....请检查下载配置项文件是否正常"))
                    false to null
                }
            } catch (ex: Exception) {
                Log.e("CloudConfig", "checkAndCopyFile Exception : ${ex.message}")
                stat?.recordException(ex)
            }
        return false to null
    }

    /**
     * The !! checks throw NullPointerException if content, config_code, type, version or
     * config_version is null.
     */
    override fun process(): SourceDownRet {
        val byteString = configItem.content
        // Content is checked before any metadata, so a null content fails before any file is
        // written.
        val (result, configFileName) = writeToFile(byteString!!)
        val bean = ConfigData(
            configItem.config_code!!,
            configItem.type!!,
            configItem.version!!,
            configItem.config_version!!,
            configItem.content?.toString() ?: ""
        )
        return SourceDownRet(
            result,
            configFileName,
            bean
        )

    }

    fun writeByteStringToFile(byteString: ByteString, filePath: String) {
        File(filePath).toFileSink().toBuffer().use {
            it.write(byteString)
        }
    }

    /**
     * ConfigPaths builds both paths from the same config_code and version, and they differ only by
     * tag, so repeat calls for the same item reuse the same two files. The flag is true whenever
     * the method returns, and write or copy failures reach the caller as exceptions.
     */
    internal fun writeToFile(content: ByteString): Pair<Boolean, String?> {
        val configFileName =
            ConfigPaths.configFilePath(dirConfig, configItem.config_code!!, configItem.version!!, tag = "temp_un_file")
        val configFileName1 =
            ConfigPaths.configFilePath(dirConfig, configItem.config_code!!, configItem.version!!, tag = "temp_file")
        Log.e("CloudConfig", "writeToFile configFileName : ${configFileName1}")
        Log.e("CloudConfig", "writeToFile content : $content")

        Log.e("CloudConfig", "writeToFile content.toByteArray() : ${content.toByteArray()}")
        val dstFicle = File(configFileName)
        // use closes the buffered sink, which flushes the bytes before copyToPath reads the file.
        dstFicle.toFileSink().toBuffer().use {
            it.write(content)
        }
        dstFicle.copyToPath(configFileName1)
        // Only the copy at the temp_file path remains, and that path is the one returned.
        if (dstFicle.exists()) {
            dstFicle.delete()
        }
        if (File(configFileName1).exists()) {
            Log.e("CloudConfig", "checkAndCopyFile " + File(configFileName1).exists())
        }

        return true to configFileName1
    }

    /**
     * For a null config_code, toString() gives the text "null" rather than throwing.
     */
    override fun configId(): String = configItem.config_code.toString()

    /**
     * The executor is created on the first execute call and reused after that, always bound to
     * this task.
     */
    private val logic by lazy { ContentHandleCloudExecutor(this) }

    fun execute(): SourceDownRet {
        return logic.execute()
    }

}
