/*
 * Each getter reads WebApiSdk's current BaseConfig on every call rather than keeping it, so a
 * later init with another config is picked up at once. The returned actions are whatever objects
 * the host put into that config. get is a shorthand for getCommonAction.
 */
package sdk.config

import android.content.Context
import com.oplus.game.empowerment.jsapi.WebApiSdk
import com.oplus.game.empowerment.sdk.action.AccountAction
import com.oplus.game.empowerment.sdk.action.CommonAction
import com.oplus.game.empowerment.sdk.action.DownloadAction
import com.oplus.game.empowerment.sdk.action.JsMethodAction
import com.oplus.game.empowerment.sdk.action.LinkAction
import com.oplus.game.empowerment.sdk.action.ReserveAction

/**
 * The host's actions, read from the BaseConfig given to WebApiSdk at init; null before init or
 * where the host gave none.
 */
object ActionManager {

    fun getAccountAction(context: Context?): AccountAction? = WebApiSdk.INSTANCE.baseConfig?.mAccountAction

    fun getDownloadAction(context: Context?): DownloadAction? = WebApiSdk.INSTANCE.baseConfig?.mDownloadAction

    fun getReserveAction(context: Context?): ReserveAction? = WebApiSdk.INSTANCE.baseConfig?.mReserveAction

    fun getLinkAction(context: Context?): LinkAction? = WebApiSdk.INSTANCE.baseConfig?.mLinkAction

    fun getCommonAction(context: Context?): CommonAction? = WebApiSdk.INSTANCE.baseConfig?.mCommonAction

    fun get(context: Context?): CommonAction? = getCommonAction(context)

    /**
     * The JS method action is looked up without a context, from the same config.
     */
    fun getJsMethodAction(): JsMethodAction? = WebApiSdk.INSTANCE.baseConfig?.mJsMethodAction
}
