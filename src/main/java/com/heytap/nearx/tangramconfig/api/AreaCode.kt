package com.heytap.nearx.tangramconfig.api

import app.api.AreaHost
import app.update.UpdateUrls
import com.heytap.nearx.tangramconfig.impl.UrlAreaHost

/**
 * Server areas of the release environment. The hosts are the two that [UpdateUrls] keeps: the
 * default one for mainland China, the override one for the other areas.
 */
enum class AreaCode(private val useOverrideHost: Boolean) {
    CN(false),
    SEA(true),
    SA(true),
    EU(true);

    fun host(): String = UpdateUrls.getBaseUrl(useOverrideHost).removeSuffix(UpdateUrls.appendCheckUpdatePath(""))

    fun areaHost(): AreaHost = UrlAreaHost(host())
}
