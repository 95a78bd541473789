/*
 * Sends a DNS statistics event, with the app's package added, to the configured StatisticsReporter
 * under a fixed app id and category. Nothing is sent while the options are disabled.
 */
package com.heytap.nearx.taphttp.statitics

import android.content.SharedPreferences
import app.http.spi.AppInfoProvider
import com.heytap.nearx.taphttp.core.HeyCenter
import sdk.net.stat.report.option.StatOptions
import statistics.reporter.StatisticsReporter

/** Hands the centre's DNS statistics to the reporter of [options], when they are enabled. */
class HttpStatHelper(
    private val heyCenter: HeyCenter,
    private val options: StatOptions,
    private val sp: SharedPreferences,
    private val appInfo: AppInfoProvider,
) {
    fun report(eventId: String, values: Map<String, String>) {
        if (!options.enabled) return
        // The copy leaves the caller's map untouched; a "package" key in values is overwritten.
        val map = HashMap(values)
        map["package"] = appInfo.getPackageName()
        // The event is logged even when the reporter is not a StatisticsReporter and nothing gets
        // sent.
        heyCenter.logger.d(TAG, "stat $eventId $map")
        (options.reporter as? StatisticsReporter)?.report(heyCenter.context, APP_ID, CATEGORY, eventId, map)
    }

    companion object {
        const val APP_ID = 20214
        private const val CATEGORY = "10000"
        private const val TAG = "HttpStatHelper"
    }
}
