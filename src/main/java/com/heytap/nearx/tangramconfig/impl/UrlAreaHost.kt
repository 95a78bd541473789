package com.heytap.nearx.tangramconfig.impl

import app.api.AreaHost
import com.heytap.nearx.tangramconfig.RalriVoCtrl

/**
 * The config server at a fixed base URL.
 */
class UrlAreaHost(private val url: String) : AreaHost {
    override fun getConfigUpdateUrl(): String = url

    override fun onAttach(cloudConfig: RalriVoCtrl) {}
}
