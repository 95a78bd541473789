package app.res.retry

import android.content.Context
import com.heytap.nearx.tangramconfig.RalriVoCtrl

/**
 * Decides whether and when a failed check-update is tried again.
 */
interface IRetryPolicy {
    fun attach(cloudConfigCtrl: RalriVoCtrl, context: Context, map: Map<String, String>)
    fun onCheckUpdateFailed(tag: String)
    fun onRetrySuccess()
    fun onNetChanged()
    /** In ms; also the read timeout of downloads. */
    fun getRetryTime(): Long
}
