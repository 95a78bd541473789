/*
 * Stores a verified, downloaded database payload as the SQLite file for the config's version and
 * returns that file's absolute path. process copies the download into that file, gunzipping it
 * when needed, then deletes the download and records steps 2 to 4 in the stat. The RealExecutor
 * wrapper runs process either at once or in the background, and counts the config as running
 * meanwhile. When the download is not verified, nothing is written, but the path is still
 * returned.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import app.api.Callback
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

/**
 * Stores a verified database config: the payload (a SQLite database, gzipped unless the config
 * names a compress type) becomes the database file of the config's version.
 */
internal class DatabaseHandleCloudTask(
    private val dirConfig: DirConfig,
    private val data: SourceDownRet,
    private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, String> {

    private val configItem: ConfigData by lazy { data.configInfo!! }

    private val logic by lazy { object : RealExecutor<SourceDownRet, String>(this) {} }

    override fun configId(): String = configItem.configId

    override fun process(): String {
        val database = File(dirConfig.filePath(configItem.configId, configItem.version, 1))
        if (data.isSuccess) {
            stat?.recordStep(2)
            try {
                database.parentFile?.mkdirs()
                val source = File(data.downloadPath!!).toFileSource()
                    .let { if (configItem.compressType.isNullOrEmpty()) it.toGzipSource() else it }
                database.toFileSink().toBuffer().use { sink -> source.use { sink.writeAll(it) } }
                File(data.downloadPath!!).delete()
                stat?.recordStep(3)
                if (database.canRead()) {
                    stat?.recordStep(4, database.absolutePath)
                }
            } catch (e: Exception) {
                stat?.recordError(e)
                // Deletes a half-written database before rethrowing, so no partial file stays at
                // this version's path.
                database.delete()
                throw e
            }
        }
        return database.absolutePath
    }

    fun enqueue(callback: Callback<String>) {
        logic.enqueue(callback)
    }

    @Throws(IOException::class)
    fun execute(): String = logic.execute()
}
