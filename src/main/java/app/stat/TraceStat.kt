package app.stat

import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.util.LogHelper

/**
 * Records the outcome of queries of a config.
 */
object TraceStat {
    @JvmStatic
    fun recordQueryResult(trace: ConfigTrace, result: String) {
        LogHelper.debug("TraceStat", "query of ${trace.describe()} found data: $result")
    }
}
