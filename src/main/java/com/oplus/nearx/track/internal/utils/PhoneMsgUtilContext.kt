/*
 * Supplies the application Context by delegating to AppConfig2's shared instance on every call.
 */
package com.oplus.nearx.track.internal.utils

import android.content.Context
import com.oplus.nearx.track.internal.common.config.AppConfig2

object PhoneMsgUtilContext : () -> Context {
    override fun invoke(): Context {
        return AppConfig2.instance.getContext()
    }
}
