// Stand-in for the kit client library (see com.sdk.cloud.config.kit.CallbackManager): the mode in
// which a product takes its configs from the kit app. It is usable only when the kit app is
// installed, which this host does not have.
package tangram.config.kit

import android.content.Context
import com.sdk.cloud.config.kit.CallbackManager

object KitMode {
    private val products = HashSet<String>()

    @JvmStatic
    fun canUse(context: Context): Boolean = CallbackManager.isEnabled(context)

    @JvmStatic
    fun canAccess(context: Context): Boolean = canUse(context) && synchronized(products) { products.isNotEmpty() }

    /** Kit-only mode: never, since the kit is not there to serve. */
    @JvmStatic
    fun isForced(context: Context): Boolean = false

    @JvmStatic
    fun initKit(context: Context, productId: String, host: String) {
        if (canUse(context)) synchronized(products) { products.add(productId) }
    }

    @JvmStatic
    fun checkKitUpdate(context: Context, productId: String, host: String) {}
}
