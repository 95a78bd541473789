package com.heytap.nearx.tangramconfig.device

/**
 * What the app tells the controller about its build and market: region, brand, build number,
 * channel, version code and its own match conditions.
 */
class ApkBuildInfo @JvmOverloads constructor(
    var region: String = "",
    var brand: String = "",
    var buildNumber: String = "",
    var channelId: String = "",
    var versionCode: Int = 0,
    var customParams: Map<String, String> = emptyMap()
) {
    fun buildKey(productId: String): BuildKey = BuildKey(productId, region.trim().uppercase())
}
