package com.heytap.nearx.tangramconfig.retry

import android.content.Context
import app.res.retry.IRetryPolicy
import com.heytap.nearx.tangramconfig.RalriVoCtrl

/**
 * The policy when the app sets none: a failed check-update waits for the next call.
 */
class DefaultRetryPolicy : IRetryPolicy {
    override fun attach(cloudConfigCtrl: RalriVoCtrl, context: Context, map: Map<String, String>) {}
    override fun onCheckUpdateFailed(tag: String) {}
    override fun onRetrySuccess() {}
    override fun onNetChanged() {}
    override fun getRetryTime(): Long = 30_000L
}
