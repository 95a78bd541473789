package com.heytap.nearx.tangramconfig.net

/**
 * Tells the controller whether it may use the network now; the default always allows it.
 */
interface INetworkCallback {
    fun isNetworkAvailable(): Boolean

    companion object {
        @JvmStatic
        fun defaultCallback(): INetworkCallback = object : INetworkCallback {
            override fun isNetworkAvailable(): Boolean = true
        }
    }
}
