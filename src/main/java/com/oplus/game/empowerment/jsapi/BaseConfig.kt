/*
 * Holds the host's action objects; each one stays null until the host sets it.
 */
package com.oplus.game.empowerment.jsapi

import com.oplus.game.empowerment.sdk.action.AccountAction
import com.oplus.game.empowerment.sdk.action.CommonAction
import com.oplus.game.empowerment.sdk.action.DownloadAction
import com.oplus.game.empowerment.sdk.action.JsMethodAction
import com.oplus.game.empowerment.sdk.action.LinkAction
import com.oplus.game.empowerment.sdk.action.NetworkAction
import com.oplus.game.empowerment.sdk.action.ReserveAction

/**
 * The host's actions handed to the SDK at init; the JS APIs reach them through ActionManager.
 */
class BaseConfig {
    var accountAction: AccountAction? = null
    var commonAction: CommonAction? = null
    var downloadAction: DownloadAction? = null
    var jsMethodAction: JsMethodAction? = null
    var linkAction: LinkAction? = null
    var networkAction: NetworkAction? = null
    var reserveAction: ReserveAction? = null

    /**
     * Each m-prefixed property is read-only and returns the matching field's current value, so a
     * later set is seen by every reader.
     */
    val mAccountAction: AccountAction? get() = accountAction
    val mCommonAction: CommonAction? get() = commonAction
    val mDownloadAction: DownloadAction? get() = downloadAction
    val mJsMethodAction: JsMethodAction? get() = jsMethodAction
    val mLinkAction: LinkAction? get() = linkAction
    val mNetworkAction: NetworkAction? get() = networkAction
    val mReserveAction: ReserveAction? get() = reserveAction
}
