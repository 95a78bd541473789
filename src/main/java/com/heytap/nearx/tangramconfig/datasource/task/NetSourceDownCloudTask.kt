/*
 * Downloads a config item's file from its URL into a temp file, parses the file's header, checks
 * the signature over the trailing data with the public key, and writes the checked data to a
 * version-specific config path. process runs downloadFile and then checkAndCopyFile, and packs the
 * success flag, the final path and a ConfigData built from configItem into a SourceDownRet. When
 * stat is given, it gets step 0 before the request, step 1 before parsing, step -101 on a failed
 * signature, and every caught exception. enqueue and execute hand the task to a lazily created
 * NetSourceDownRealExecutor.
 */
package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.common.security.SignatureChecker
import app.api.Callback
import app.api.ConfigPaths
import com.heytap.nearx.tangramconfig.api.ICloudStepTask
import com.heytap.nearx.tangramconfig.bean.UpdateConfigItem
import com.heytap.nearx.tangramconfig.bean.ConfigData
import com.heytap.nearx.tangramconfig.bean.toBuffer
import com.heytap.nearx.tangramconfig.bean.toFileSink
import com.heytap.nearx.tangramconfig.bean.toFileSource
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.http.HttpRequest
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient
import com.heytap.nearx.tangramconfig.stat.TaskStat
import java.io.File
import java.io.IOException

internal class NetSourceDownCloudTask(
    private val dirConfig: DirConfig,
    private val client: ICloudHttpClient,
    private val stat: TaskStat? = null,
    private val configItem: UpdateConfigItem,
    private val publicKey: String = "",
    private val retryTimeOut: Int = 30 * 1000
) : ICloudStepTask<UpdateConfigItem, SourceDownRet> {

    companion object {

        /**
         * 配置类型所占长度
         * 1个字节
         */
        const val CONFIG_TYPE_BYTES = 1
        /**
         * 配置版本号所占长度
         * 2个字节
         */
        const val CONFIG_CODE_VERSION_BYTES = 2

        /**
         * 配置文件长度
         * 4个字节
         */
        const val CONFIG_CODE_LEN_BYTES = 4
    }

    override fun configId(): String {
        // This id is also the id part of the final config path.
        return configItem.config_code.toString()
    }

    /**
     * Created at the first enqueue or execute call and bound to this task.
     */
    private val logic: NetSourceDownRealExecutor
            by lazy { NetSourceDownRealExecutor(this) }


    /**
     * The !! calls below throw NullPointerException if config_code, type, version or
     * config_version is null, because they sit outside any try. A failed download or signature
     * check does not throw; it yields false and a null path.
     */
    override fun process(): SourceDownRet {
        //下载配置项到临时文件
        val (download, temp) = downloadFile().let {
            checkAndCopyFile(it)
        }

        //构建配置信息
        val config = ConfigData(
            configItem.config_code!!,
            configItem.type!!,
            configItem.version!!,
            configItem.config_version!!,
            configItem.content?.toString() ?: ""
        )
        return SourceDownRet(download, temp, config)
    }

    fun enqueue(callback: Callback<SourceDownRet>) = logic.enqueue(callback)

    @Throws(IOException::class)
    fun execute() = logic.execute()


    //检测并将结果拷贝到指定目录
    private fun checkAndCopyFile(temp: String?): Pair<Boolean, String?> {
        if (temp != null) {
            try {
                stat?.onStep(1)
                // The whole temp file is loaded into memory, and each read below consumes the
                // buffer in order.
                val source = okio.Buffer().apply { File(temp).toFileSource().use { writeAll(it) } }

                // The header is read in this order: two skipped shorts, an int length, a short
                // pkgLen with pkgLen skipped bytes, an int version, one skipped byte, the
                // signature, and then the data.
                source.readShort()
                source.readShort()

                val cfgFileLen = source.readInt()//获取配置文件长度
                val pkgLen = source.readShort()
                source.readByteArray(pkgLen.toLong())

                val cfgCodeVersion = source.readInt()
                source.readByte()
                val certBytes =
                    source.readByteArray((cfgFileLen - 2 - pkgLen - 4 - 1).toLong())//获取签名字节流
                // All bytes left after the signature are the config data.
                val data = source.readByteArray()//获取原始数据
                source.close()
                //校验签名
                if (!SignatureChecker.Verifier.verify(data, certBytes, publicKey)) {
                    //校验失败
                    stat?.onStep(-101)
                    stat?.onException(
                        IllegalArgumentException(
                            "配置项文件头部签名校验失败....请检查下载配置项文件是否正常"
                        )
                    )
                    return Pair<Boolean, String?>(false, null)
                }
                //验签成功，将数据保存到正式路径
                val finalPath = ConfigPaths.configFilePath(
                    dirConfig,
                    configId(),
                    cfgCodeVersion,
                    tag = "temp_config"
                )
                File(finalPath).toFileSink().toBuffer().use { sink ->
                    sink.write(data)
                    sink.flush()
                }
                //删除原始文件
                File(temp).delete()
                return Pair<Boolean, String?>(true, finalPath)
            } catch (exception: Exception) {
                stat?.onException(exception)
            }
        }
        return Pair<Boolean, String?>(false, null)
    }

    private fun downloadFile(): String? {

        val defaultTimeOut = 30 * 1000
        try {
            //获取URL地址
            configItem.url?.let { url ->
                stat?.onStep(0)
                // The first timeout is fixed at 10000. The second is min(retryTimeOut, 30000):
                // 45000 gives 30000, and 20000 stays 20000.
                val request = HttpRequest.Builder().url(url)
                    .timeout(
                        10 * 1000,
                        if (retryTimeOut <= defaultTimeOut) retryTimeOut else defaultTimeOut,
                        -1
                    )
                    .build()
                val response = client.sendRequest(request)
                if (response.isSuccessful()) {
                    //构建临时文件
                    val temp = ConfigPaths.configFilePath(
                        dirConfig,
                        configItem.config_code!!,
                        configItem.version!!,
                        tag = "temp_file"
                    )
                    File(temp).toFileSink().toBuffer().use { sink ->
                        response.body()?.let {
                            sink.write(it)
                        }
                        sink.flush()
                    }
                    return temp
                }
            }
        } catch (exception: Exception) {
            // A null url, an unsuccessful response or any exception, including one from the !!
            // calls, makes this method return null.
            stat?.onException(exception)
        }
        return null
    }

}
