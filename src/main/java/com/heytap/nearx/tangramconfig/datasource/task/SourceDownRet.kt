package com.heytap.nearx.tangramconfig.datasource.task

import com.heytap.nearx.tangramconfig.bean.ConfigData

/**
 * The outcome of fetching one config container: whether its signature held, the file its payload
 * was written to, and the config it carries.
 */
class SourceDownRet(
    val isSuccess: Boolean,
    var tempConfigFile: String?,
    val configInfo: ConfigData?
) {
    val isVerified: Boolean get() = isSuccess
    val downloadPath: String? get() = tempConfigFile
    val filePath: String? get() = tempConfigFile
    val kitConfigInfo: ConfigData? get() = configInfo
    val kitConfig: ConfigData? get() = configInfo

    override fun toString(): String = "SourceDownRet(isSuccess=$isSuccess, file=$tempConfigFile, config=$configInfo)"
}
