/*
 * Turns a downloaded gzip plugin package into a verified plugin directory and returns its
 * TapManifest. process runs decompress, then convertTapManifest, then onConfigure: the archive is
 * gunzipped into a temp file, unzipped into a per-version output directory, and every file there
 * is checked against the MD5 values listed in the manifest. The isInitializing flag is shared
 * across these steps: decompress sets it and only onConfigure clears it. Progress and errors go to
 * the optional TaskStat, and enqueue and execute run the task through RealExecutor.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import app.api.Callback
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.api.IFilePath
import com.heytap.nearx.tangramconfig.bean.TapManifest
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toFileSink
import com.heytap.nearx.tangramconfig.bean.toFileSource
import com.heytap.nearx.tangramconfig.bean.toGzipSource
import com.heytap.nearx.tangramconfig.stat.TaskStat
import com.heytap.nearx.tangramconfig.utils.md5
import com.heytap.nearx.tangramconfig.utils.unzip
import java.io.File
import java.sql.SQLException
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

class PluginFileHandlerCloudTask(
    private val dirConfig: IFilePath,
    private val data: SourceDownRet,
    private val stat: TaskStat? = null
) : ICloudStepTask<SourceDownRet, TapManifest> {
    /**
     * Set by compareAndSet in decompress and cleared only in onConfigure, so a second call made
     * while it is set and the temp file still exists gets the temp path back instead of the output
     * directory.
     */
    private var isInitializing: AtomicBoolean = AtomicBoolean(false)
    /**
     * Throws on first access if kitConfigInfo is null; configId, tempDirPath and outputDir all
     * read it.
     */
    private val configItem by lazy { data.kitConfigInfo!! }

    /**
     * 临时文件路径
     */
    private val tempDirPath
        get() = dirConfig.filePath(
            "${configItem.configId}_plugin_temp",
            configItem.version,
            2
        )
    /***
     * 解压缩后的路径
     */
    private val outputDir
        get() = dirConfig.filePath(
            configItem.configId, configItem.version,
            3
        )

    /**
     * 根据不同逻辑执行器
     */
    private val logic by lazy {
        // An anonymous RealExecutor with no overrides, built around this task; enqueue and execute
        // both go through it.
        object : RealExecutor<SourceDownRet, TapManifest>(this) {

        }
    }

    override fun configId(): String = configItem.configId


    /**
     * 解析TapManifest并校验插件文件MD5
     *
     */
    private fun convertTapManifest(file: File): TapManifest {
        // Any failed check clears flag, and a cleared flag makes the method return an empty
        // TapManifest rather than the parsed one.
        var flag = true
        val pluginMd5 = CopyOnWriteArrayList<String>()
        if (file.exists() && file.isDirectory) {
            val tapWrapper =
                file.listFiles { f -> f.name == "TapManifest" }
                    ?.let { array -> if (array.isNotEmpty()) array[0] else null }
                    ?.let { f ->
                        if (f.canRead()) {
                            // A missing, unreadable or empty manifest file falls through to a
                            // default TapManifest.
                            f.readBytes().let { bytes ->
                                if (bytes.isNotEmpty()) TapManifest.ADAPTER.decode(bytes) else null
                            }
                        } else null
                    }
                ?: TapManifest()
            //校验md5
            tapWrapper.pluginList?.let { list ->
                if (list.isNotEmpty()) {
                    list.forEach { it ->
                        if (it.md5?.isNotEmpty() == true) it.md5?.let { it1 -> pluginMd5.add(it1) } else {
                            flag = false
                            stat?.reportError(RuntimeException("TapManifest中${it.pluginName}插件文件MD5值为空...请检查TapManifest文件!"))
                            // This returns from the outer let on pluginList, so the loop stops at
                            // the first plugin with an empty MD5.
                            return@let
                        }
                    }
                } else {
                    flag = false
                }
            } ?: run {
                flag = false
            }
            // Every file other than TapManifest must have an MD5 in the list; for example, with
            // listed MD5s [a, b], a file hashing to c fails the check.
            if (flag) {
                file.listFiles()?.filter { f -> f.name != "TapManifest" }?.let { filterList ->
                    if (filterList.isNotEmpty()) {
                        for (itFile in filterList) {
                            val fileMd5 = itFile.md5()
                            if (pluginMd5.contains(fileMd5).not()) {
                                flag = false
                                // The first mismatch records step -6 and ends the loop.
                                stat?.updateStep(-6)
                                stat?.reportError(
                                    RuntimeException(
                                        "${itFile.name}文件MD5值校验失败，${itFile.name} MD5：$fileMd5 " +
                                                "PluginInfo MD5：$pluginMd5 ...请检查插件文件！"
                                    )
                                )
                                break
                            }
                        }
                    }
                }
            }
            return if (flag) tapWrapper else TapManifest()
        } else {
            return TapManifest()
        }
    }

    /*
    解压缩核心代码
     */
    private fun decompress(inData: SourceDownRet): File {
        val tempDir = File(tempDirPath)
        val outputDir = File(this.outputDir).apply {
            if (exists().not()) mkdirs()
        }
        if (inData.isSuccess) {
            stat?.updateStep(2)
            // Goes on if this call claimed the flag or the temp file is missing; otherwise it
            // deletes the download and returns the temp path.
            if (isInitializing.compareAndSet(false, true) || tempDir.exists().not()) {
                try {
                    val bufferSink = tempDir.toFileSink().toBuffer()
                    try {
                        // The downloaded file is gunzipped into the temp file, and the nested
                        // finally blocks close the source before the sink.
                        val gzipSource = File(inData.filePath!!).toFileSource().toGzipSource()
                        try {
                            bufferSink.writeAll(gzipSource)
                            bufferSink.flush()
                        } finally {
                            gzipSource.close()
                        }
                    } finally {
                        bufferSink.close()
                    }
                    // The download is deleted once written, whether or not the unzip succeeds.
                    File(inData.filePath!!).delete()
                    // The temp file is kept when unzip reports failure; exceptions are reported,
                    // and outputDir is still returned.
                    if (unzip(tempDir, outputDir, stat)) {
                        tempDir.delete()
                    }
                } catch (e: Exception) {
                    stat?.reportError(e)
                }
            } else {
                val file = File(inData.filePath!!)
                if (file.exists()) {
                    file.delete()
                }
                return tempDir
            }
        }
        // Also reached when the download failed, in which case an output directory that may be
        // empty is handed to convertTapManifest.
        return outputDir
    }

    private fun onConfigure(file: File) {
        if (file.exists()) {
            stat?.updateStep(3)
            try {
                file.setWritable(true)
                // Clearing the flag here lets the next decompress claim it again.
                isInitializing.set(false)
                if (file.canRead()) {
                    stat?.completeStep(4, file.absolutePath)
                }
            } catch (e: SQLException) {
                stat?.reportError(e)
            }
        }
    }

    fun enqueue(callback: Callback<TapManifest>) {
        logic.enqueue(callback)
    }

    fun execute(): TapManifest = logic.execute()

    override fun process(): TapManifest {
        return decompress(data).run {
            convertTapManifest(this).apply {//TapManifest转换，解析文件
                // The directory is configured only when the returned manifest lists plugins;
                // pluginList must be non-null here.
                if (pluginList!!.isNotEmpty())
                    onConfigure(this@run)
            }
        }
    }


}
