// Stand-in for the kit client library (see CallbackManager): the kit's answer to a sync request,
// the configs of one product.
package com.sdk.cloud.config.kit.bean

class ConfigIpcResponse(
    private val productId: String?,
    private val version: Long?,
    private val items: List<Item>?
) {
    /** One config the kit holds: code, versions, type, inline content or the file it wrote. */
    class Item(
        private val code: String?,
        private val version: Int,
        private val configVersion: Int,
        private val configType: Int,
        private val content: String?,
        private val configFlag: String?
    ) {
        fun code() = code
        fun version() = version
        fun configVersion() = configVersion
        fun configType() = configType
        fun content() = content
        fun configFlag() = configFlag
    }

    fun productId() = productId
    fun version() = version
    fun items() = items
    fun getProductVersion(): Long? = version
}
