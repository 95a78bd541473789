/*
 * Turns a config file into a List of E for a BaseCallback: parseFile rejects an empty file,
 * optionally decompresses it, reads its text, gives the raw string to onKey and the Gson-parsed
 * list to onItems. Any throwable ends in onError(-1, th). The shared deleteFlag decides whether
 * the parsed file is removed at the end, and a failed decompression clears it so the file stays.
 */
package com.heytap.nearx.ralrivo

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import app.query.bean.FileObservableSource
import app.config.BaseCallback
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.util.decompress
import kotlin.jvm.internal.Ref
import java.io.BufferedReader
import java.io.File
import java.io.FileReader

class InnerDataListParser<E>(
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
            // An empty download is reported as onError(-1, null), with no exception.
            if (tmpFile.length() == 0L) {
                callback?.onError(-1, null)
                return
            }

            file = tmpFile
            if (unzip) {
                val unZipFile = tmpFile.decompress()
                // 需要解压
                if (unZipFile == null || !unZipFile.exists()) {
                    // Decompression failed, so parsing goes on with the raw tmpFile, and clearing
                    // the flag keeps that file from being deleted.
                    deleteFlag.element = false
                } else {
                    ctrl.logger.d("Create", "解压后的文件:$unZipFile")
                    file = unZipFile
                }
            }
            val fileObservable: FileObservableSource =
                FileObservableSource(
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
                    // Lines are joined with no separator, so the lines "[1," and "2]" become
                    // "[1,2]".
                    result += tempString
                } while (true)

                if (result.isEmpty()) {
                    ctrl.logger.i(
                        "CloudConfig",
                        "getJSonConfig方法中未获取有效数据，请检查设置..."
                    )

                    // An empty body still reaches onKey, but onItems is not called.
                    callback?.onKey(result, fileObservable)
                } else {
                    callback?.onKey(result, fileObservable)
                    val gson = Gson()
                    // Builds the runtime type List<E> so Gson creates E items rather than generic
                    // maps.
                    val listTypes = TypeToken.getParameterized(MutableList::class.java, clazz).type
                    ctrl.logger.i("CloudConfig", "getJSonConfig E : $listTypes")
                    val fromJson = gson.fromJson<List<E>>(
                        result, listTypes
                    )
                    // A JSON null makes !! throw, and the catch below reports it through onError.
                    callback?.onItems(fromJson!!, fileObservable)
                }
            }
        } catch (th: Throwable) {
            reportError(th)
        } finally {
            // When decompression succeeded, file is the decompressed copy, so only that copy is
            // deleted here and tmpFile is left.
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
