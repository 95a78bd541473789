// Stand-in for the kit client library (see CallbackManager): a product version reported by the
// gateway, sent to the kit as JSON.
package com.sdk.cloud.config.kit.bean

import org.json.JSONObject

class GatewayInfo {
    val json = JSONObject()

    var productId: String = ""
        set(value) {
            field = value
            json.put("productId", value)
        }

    var productVersion: Int = 0
        set(value) {
            field = value
            json.put("productMaxVersion", value)
        }

    override fun toString(): String = json.toString()
}
