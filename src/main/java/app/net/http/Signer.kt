/*
 * Builds a hex request signature from query parameters and, for some POST requests, the body.
 * buildSignContent trims names and values, drops the "sign" entry, sorts entries by name and each
 * value list, and joins them as name=value pairs separated by "&". sign then hashes those bytes
 * with Digest.hash, passes the digest and the private key string to Utf8CipherHelper.encryptUtf8,
 * and hex-encodes the result.
 */
package app.net.http

import app.os.version.Digest
import app.os.version.HexEncoder
import app.os.version.Utf8CipherHelper
import app.log.core.Logger2
import java.nio.charset.StandardCharsets

/**
 * <h1>App - 请求签名</h1>
 */
object Signer {
    val TAG = Signer::class.simpleName

    /**
     * 排序后拼接的签名内容。如果isPostMethod为真且contentType包含x-www-form-urlencoded，
     * 则不加上传输的请求体；否则isPostMethod为真且请求体不为空时，在末尾拼接请求体。
     *
     * @param paramMap 参数数据
     * @param contentType 请求头类型
     * @param body 传输的请求体
     * @param isPostMethod 是否为POST请求
     * @return 排序后拼接的签名内容
     */
    private fun buildSignContent(
        paramMap: Map<String, List<String>>?, contentType: String?,
        body: String?, isPostMethod: Boolean
    ): ByteArray? {
        // Stays empty when paramMap is null or empty, so the signed data is then zero bytes, or
        // the body alone for a non-form POST.
        var content = ""
        if (!paramMap.isNullOrEmpty()) {
            val values_arr = ArrayList<ParamEntry>(paramMap.size)
            for ((key, values) in paramMap) {
                // 参数名称
                val temp1 = key.trim()
                // 参数值列表
                val temp2 = values
                // Compared after trimming, so a " sign " key is also left out; the comparison is
                // case-sensitive.
                if ("sign" == temp1) {
                    continue
                }
                // 参数值
                val values_lst: ArrayList<String> = ArrayList(temp2.size)
                for (values_str in temp2) {
                    // 参数值
                    val temp4 = values_str.trim()
                    values_lst.add(temp4)
                }

                // 加入列表
                val pe = ParamEntry(temp1.trim(), values_lst)
                values_arr.add(pe)
            }
            //数组排序
            values_arr.sort()
            //遍历数组拼串
            val sb = StringBuilder(256)
            // Example: {b:[2,1], a:[x]} gives "a=x&b=1&b=2&" before trimming. A name with an empty
            // value list adds nothing.
            for (pe in values_arr) {
                pe.values.sort()
                for (values_lst in pe.values) {
                    sb.append(pe.name)
                        .append("=")
                        .append(values_lst)
                        .append("&")
                }
            }
            content = sb.toString()
            // 去掉末尾的&
            content = if (sb.isEmpty()) content else content.substring(0, sb.length - 1)
        }

        // 签名原始数据
        var data = content.toByteArray(StandardCharsets.UTF_8)
        // A form-urlencoded POST signs only the parameter string and ignores body. The match is
        // case-sensitive.
        if (isPostMethod && contentType?.contains("x-www-form-urlencoded") == true) {
            return data
        }

        // Any other POST with a non-null body appends the body bytes directly after the
        // parameters, with no separator. Non-POST requests never include the body.
        if (isPostMethod && null != body) {
            val data2 = body.toByteArray(StandardCharsets.UTF_8)
            Logger2.debugTagged(
                TAG,
                StringBuilder("If requestHeader contains&").append(data.size)
                    .append(';')
                    .append(data2.size).toString()
            )
            Logger2.debugTagged(TAG, String(data, StandardCharsets.UTF_8))
            Logger2.debugTagged(TAG, String(data2, StandardCharsets.UTF_8))
            // 合并与请求体的数据
            data = ByteArrays.join(data, data2)
        }
        return data
    }

    /**
     * 计算sign
     *
     * @param paramMap 参数数据
     * @param contentType 请求头类型
     * @param body 传输的请求体
     * @param isPostMethod 是否为POST请求
     * @param privateKeyString 签名用的私钥
     * @return 十六进制的签名sign
     */
    fun sign(
        paramMap: Map<String, List<String>>, contentType: String?, body: String?,
        isPostMethod: Boolean, privateKeyString: String
    ): String {
        // 1、排序后拼接的签名内容，以byte存储
        val signContent = buildSignContent(paramMap, contentType, body, isPostMethod)
        var data: String? = null
        // The decoded string is used only for the debug log below.
        signContent?.apply {
            data = String(this, StandardCharsets.UTF_8)
        }
        Logger2.debugTagged(TAG, "buildData:$data")
        // 2、计算摘要
        val digest = Digest.hash(signContent)
        // 3、使用私钥加密
        val sign =
            Utf8CipherHelper.encryptUtf8(digest, privateKeyString)
        // 4、转为十六进制返回
        return HexEncoder.binToHex(sign)
    }

    /**
     * Entries sort by name with String.compareTo, which is case-sensitive code-unit order.
     * Duplicate names are both kept.
     */
    class ParamEntry(
        val name: String,
        val values: MutableList<String>
    ) :
        Comparable<ParamEntry?> {


        override fun compareTo(other: ParamEntry?): Int {
            return name.compareTo(other!!.name)
        }

    }


}
