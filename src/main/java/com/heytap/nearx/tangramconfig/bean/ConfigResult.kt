package com.heytap.nearx.tangramconfig.bean

/**
 * The states of a [ConfigTrace]: a copy loaded from local storage, a copy fetched from the server
 * (which is then local too), or a final outcome of an update without new data (the negative error
 * codes of the update).
 */
object ConfigResult {
    const val STATE_INIT = 0
    const val STATE_LOCAL = 1
    const val STATE_NET = 2

    @JvmStatic
    fun isLocalResult(state: Int) = state == STATE_LOCAL || state == STATE_NET

    @JvmStatic
    fun isNetResult(state: Int) = state == STATE_NET

    @JvmStatic
    fun isFinalResult(state: Int) = state < 0
}
