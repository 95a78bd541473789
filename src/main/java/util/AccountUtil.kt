package util

import android.content.Context
import com.oplus.game.empowerment.jsapi.WebApiSdk

/** The host's account as the SDK's AccountAction gives it; no action means not signed in. */
object AccountUtil {

    fun getToken(context: Context): String? = WebApiSdk.INSTANCE.baseConfig?.mAccountAction?.token

    fun isLogin(context: Context): Boolean = WebApiSdk.INSTANCE.baseConfig?.mAccountAction?.isLogin == true

    /** Asks the host's account to sign the user in. */
    fun doLogin(context: Context) {
        WebApiSdk.INSTANCE.baseConfig?.mAccountAction?.login()
    }
}
