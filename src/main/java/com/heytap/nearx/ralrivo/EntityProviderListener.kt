package com.heytap.nearx.ralrivo

import app.api.EntityProvider
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.ConfigResult

class EntityProviderListener(
    private val configTrace: ConfigTrace,
    private val thisApply: EntityProvider<out Any?>
) : (Int) -> Unit {

    /**
     * The Int argument is ignored. onConfigChanged fires only when the trace state is a load of
     * data (local or from the net).
     */
    override fun invoke(it: Int) {
        if (ConfigResult.isLocalResult(configTrace.state) || ConfigResult.isNetResult(configTrace.state)) {
            thisApply.onConfigChanged(
                configTrace.configId,
                configTrace.version,
                configTrace.configKey
            )
        }
    }
}
