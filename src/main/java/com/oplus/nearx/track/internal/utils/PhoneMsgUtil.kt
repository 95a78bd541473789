package com.oplus.nearx.track.internal.utils

import android.content.Context
import android.os.Build

/** Facts about the phone that go into event heads and black-list matching. */
object PhoneMsgUtil {
    val context: Context by lazy(PhoneMsgUtilContext)
    val appUuid: String by lazy(PhoneMsgUtilAppUuid)
    val multiDeviceSn: String by lazy(PhoneMsgUtilMultiDeviceSn)

    @JvmStatic
    val instance: PhoneMsgUtil get() = this

    val brand: String get() = Build.BRAND.orEmpty()
    val model: String get() = Build.MODEL.orEmpty()
    val osVersion: String get() = Build.VERSION.RELEASE.orEmpty()

    /** Android 11 (API 30) or later: the system track-type settings are read on every check. */
    @JvmStatic
    fun isOsVersion11_3(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
}
