package com.oplus.nearx.track.internal.utils

import com.oplus.nearx.track.internal.storage.sp.SharePreferenceHelper
import java.util.UUID

// Returns the stored app UUID, generating and persisting a new one when none exists.
object PhoneMsgUtilAppUuid : () -> String {
    override fun invoke(): String {
        return SharePreferenceHelper.getStorage().getString("app_uuid", null)
            ?: UUID.randomUUID().toString().also {
                SharePreferenceHelper.getStorage().putString("app_uuid", it)
            }
    }
}
