/*
 * Turns a downloaded config payload into the local config file for its config id and version, and
 * returns that file's absolute path. process() runs decompress first, then onConfigure. decompress
 * gunzips the download when the config item has no compress type, copies it unchanged otherwise,
 * and then deletes the download. onConfigure marks the result writable and records its path in the
 * stats. The isInitializing flag links the two steps: decompress sets it and onConfigure clears
 * it, while enqueue and execute delegate to a FileHandleExecutor built around this task.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import app.api.Callback
import app.api.ConfigPaths
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toFileSink
import com.heytap.nearx.tangramconfig.bean.toFileSource
import com.heytap.nearx.tangramconfig.bean.toGzipSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.stat.TaskStat
import java.io.File
import java.io.IOException
import java.sql.SQLException
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Writes the downloaded config file to its config path.
 *
 * Without a compress type the downloaded file is gunzipped, otherwise it is copied as is.
 */
internal class FileHandleCloudTask(
    private val dirConfig: DirConfig,

    private val data: SourceDownRet,
    private val stat: TaskStat? = null,
) : ICloudStepTask<SourceDownRet, String> {
    /**
     * 是否正在初始化
     */
    private val isInitializing = AtomicBoolean(false)

    /**
     * Resolved on first access; the non-null assertion throws if the download result carries no
     * config info.
     */
    private val configItem: ConfigData by lazy { data.configInfo!! }

    // 任务执行器
    private val logic: FileHandleExecutor by lazy {
        FileHandleExecutor(this)
    }

    private fun configName(): String {
        // Recomputed on every call from the same inputs, so decompress and onConfigure resolve the
        // same path.
        val configName = ConfigPaths.CipherCore.getConfigPath(
                dirConfig,
                configItem.configId, configItem.version,
                2
        )

        return configName
    }

    private fun decompress(data: SourceDownRet): File {
        val configName = configName()
        val configFile = File(configName)

        if (data.isSuccess) {
            stat?.markStep(2)

            // 如果正在初始化且目标文件已存在，删除下载文件后直接返回
            if (!isInitializing.compareAndSet(false, true) && configFile.exists()) {
                val downloadFile = File(data.downloadPath)
                if (downloadFile.exists()) {
                    downloadFile.delete()
                }
                return configFile
            }

            try {
                // 检查压缩类型，决定如何处理文件
                val compressType = configItem.compressType
                // A null or empty compress type means the download is gzip-compressed.
                if (compressType.isNullOrEmpty()) {
                    // 未指定压缩类型时按 gzip 解压
                    configFile.toFileSink().toBuffer().use { sink ->
                        File(data.downloadPath).toFileSource().toGzipSource().use {
                            sink.writeAll(it)
                            sink.flush()
                        }
                    }

                } else {
                    // 直接复制文件，不进行解压处理
                    configFile.toFileSink().toBuffer().use { sink ->
                        File(data.downloadPath).toFileSource().use {
                            sink.writeAll(it)
                            sink.flush()
                        }
                    }

                }

                // The download is removed only after a complete write; on failure the partial
                // target is deleted instead, but its path is still returned.
                File(data.downloadPath).delete()
            } catch (e: Exception) {
                configFile.delete()
                stat?.recordError(e)
            }
        }
        // On an unsuccessful download nothing is written, so this file may not exist and
        // onConfigure skips it.
        return configFile
    }

    private fun onConfigure(file: File) {
        if (file.exists()) {
            stat?.markStep(3)
            try {
                file.setWritable(true)
                // Clearing the flag lets the next decompress write the target again instead of
                // reusing it.
                isInitializing.set(false)

                // 文件可读时记录配置路径
                if (file.canRead()) {
                    stat?.recordStep(4, configName())
                }
            } catch (e: SQLException) {
                stat?.recordError(e)
            }
        }
    }

    override fun configId(): String = configItem.configId

    fun enqueue(callback: Callback<String>) {
        logic.enqueue(callback)
    }

    @Throws(IOException::class)
    fun execute(): String {
        return logic.execute()
    }

    override fun process(): String {
        val result = decompress(data)
        onConfigure(result)
        return result.absolutePath
    }
}
