package com.oplus.game.empowerment.folder.setting

import app.os.version.DeviceIdManager

/**
 * Passed to DeviceIdManager.init; ids are read on a later request.
 */
class OpenIdCallback : DeviceIdManager.IdCallback {
    // 初始化完成后无需额外处理
    override fun onComplete() {
    }
}
