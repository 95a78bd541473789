// Stand-in for the kit client library (see CallbackManager): the kit's notices to the user about
// a product; they need the kit app, so with no kit it only records the product.
package com.sdk.cloud.config

import android.content.Context

class ToastWrapper private constructor() {
    private val products = HashSet<String>()

    fun init(context: Context, productId: String, controller: Any) {
        synchronized(products) { products.add(productId) }
    }

    companion object {
        private val INSTANCE = ToastWrapper()

        @JvmStatic
        fun getInstance() = INSTANCE
    }
}
