/*
 * Reads a config file and delivers it as one object of type E: parseFile rejects an empty file,
 * optionally decompresses it, reads the text, and passes the raw string to onKey and the Gson
 * result to onItem. Every throwable goes to onError(-1, th), which may follow an onKey already
 * sent. The deleteFlag BooleanRef, shared with the caller, gates deletion in the finally block.
 */
package com.heytap.nearx.ralrivo

import com.google.gson.Gson
import app.query.bean.FileObservableSource
import app.config.BaseCallback
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.util.decompress
import kotlin.jvm.internal.Ref
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class InnerGetDataParser<E>(
    private val callback: BaseCallback<E>?,
    private val unzip: Boolean,
    private val ctrl: RalriVoCtrl,
    private val deleteFlag: Ref.BooleanRef,
    private val fileName: String,
    private val clazz: Class<E>
) : (File) -> Unit {

    override fun invoke(tmpFile: File) {
        parseFile(tmpFile)
    }

    fun parseFile(tmpFile: File) {
        // the file that is deleted afterwards: the decompressed one if present, none for an empty input
        var file: File? = null
        try {
            if (tmpFile.length() == 0L) {
                callback?.onError(-1, null)
                return
            }

            file = tmpFile
            if (unzip) {
                val unZipFile = tmpFile.decompress()
                if (unZipFile == null || !unZipFile.exists()) {
                    // Here unZipFile is null or missing, so the logged name and size show null or
                    // 0.
                    ctrl.logger.i("Create", "文件名:" + unZipFile?.name + " 文件大小:" + unZipFile?.length())
                    // Parsing falls back to the compressed tmpFile, and clearing the flag keeps
                    // that file on disk.
                    deleteFlag.element = false
                } else {
                    ctrl.logger.i("Create", "解压后的文件:$unZipFile")
                    file = unZipFile
                }
            }

            // Built before reading so that both the empty branch and the parsed branch pass the
            // same source to the callback.
            val fileObservable = FileObservableSource(
                fileName,
                2,
                ctrl.configCodeVersion(fileName).second,
                ctrl.configCodeVersion(fileName).second,
                ctrl.productVersion().second
            )
            BufferedReader(
                FileReader(file)
            ).use {
                var result = ""
                var tempString: String? = null
                do {
                    tempString = it.readLine()
                    if (tempString == null) {
                        break
                    }
                    // readLine strips line ends, so the text becomes one unbroken string.
                    result += tempString
                } while (true)

                if (result.isEmpty()) {
                    ctrl.logger.d(
                        "Create",
                        "getJSonConfig方法中未获取有效数据，请检查设置..."
                    )
                    callback?.onKey(result,fileObservable)
                } else {
                    callback?.onKey(result,fileObservable)
                    // Parses the whole text as one E; a JSON syntax error throws here and is
                    // caught below.
                    val fromJson = Gson().fromJson(result, clazz)

                    if (callback != null) {
                        callback.onItem(fromJson, fileObservable)
                    }
                }
            }
        } catch (th: Throwable) {
            reportError(th)
        } finally {
            // Deletes the decompressed copy when there is one, otherwise tmpFile, and only while
            // the flag is still set.
            if (file != null && file.exists() && deleteFlag.element) {
                file.delete()
            }
        }
    }

    private fun reportError(th: Throwable) {
        ctrl.logger.d(
            "CloudConfig",
            "CloudConfig 解析数据 " + th.localizedMessage + " " + th.message + th.stackTrace
        )
        callback?.onError(-1, th)
    }
}
