package com.oplus.game.empowerment.folder.setting

import com.oplus.game.empowerment.base.utils.OpenIdSDK

/**
 * Passed to OpenIdSDK.init; ids are read on a later request.
 */
class OpenIdCallback : OpenIdSDK.IOpenIdCallback {
    // 初始化完成后无需额外处理
    override fun done() {
    }
}
