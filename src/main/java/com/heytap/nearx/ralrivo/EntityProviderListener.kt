package com.heytap.nearx.ralrivo

import app.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.NetworkTypeChecker

class EntityProviderListener(
    private val configTrace: ConfigTrace,
    private val thisApply: EntityProvider<out Any?>
) : (Int) -> Unit {

    /**
     * The Int argument is ignored. onConfigChanged fires only when the trace state is Wi-Fi or
     * mobile.
     */
    override fun invoke(it: Int) {
        if (NetworkTypeChecker.isWifi(configTrace.state) || NetworkTypeChecker.isMobile(configTrace.state)) {
            thisApply.onConfigChanged(
                configTrace.configId,
                configTrace.version,
                configTrace.configKey
            )
        }
    }
}
