package com.heytap.nearx.tangramconfig.business

import app.config.ConfigResult
import com.heytap.nearx.tangramconfig.RalriVoCtrl
import com.heytap.nearx.tangramconfig.datasource.DirConfig
import com.heytap.nearx.tangramconfig.util.SharedPrefs
import java.io.File

/**
 * Results of file configs and the stored times of the controller.
 */
class ErrorHelper internal constructor(private val controller: RalriVoCtrl, private val dirConfig: DirConfig) {

    /** 0 with the file when it exists, else the code of the config's last update (-1 if none). */
    fun errorCode(configCode: String, file: File?): ConfigResult {
        if (file != null && file.exists()) return ConfigResult(file, 0)
        val state = controller.trace(configCode).state()
        return ConfigResult(file, if (state < 0) state else -1)
    }

    fun putLong(key: String, value: Long) {
        SharedPrefs.putLong(key, value)
    }
}
