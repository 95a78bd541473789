package com.heytap.nearx.tangramconfig.business

import app.config.ConfigResult

/**
 * Receives a file config: its file and 0, or a negative code of why there is none.
 */
interface IFileCallBack {
    fun onResult(result: ConfigResult)
}
