/*
 * Adds a header listing the cloud-config product versions of every registered app id to each
 * outgoing request. It then reads the same header back from the response and applies the versions
 * it reports. Keys containing "compass_" update each app's cloud config manager at once. Any other
 * key is handed to the upload manager's scheduler with a random delay.
 */
package app.mellatia

import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.internal.common.content.ContextManager
import app.security.crypto.logger
import track.upload.TrackUploadManager2 as TrackUploadManager
import com.oplus.nearx.track.internal.utils.Logger

import okhttp3.Interceptor
import okhttp3.Response

import java.io.IOException

import kotlin.random.Random
import kotlin.text.toIntOrNull

internal class MellaTiaUpdateInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val configVersion = buildVersionParams()
        val request = chain
            .request()
            .newBuilder()
            .header(CLOUD_CONFIG_VER, configVersion)
            .build()
        val response = chain.proceed(request)
        val headerConfigVersion: String? = response.header(CLOUD_CONFIG_VER)
        if (headerConfigVersion != null) {
            applyGatewayUpdate(headerConfigVersion)
        }
        return response
    }

    // Header value: comma-separated "productId:version" entries of all known apps
    private fun buildVersionParams(): String {
        // LinkedHashMap keeps the order in which products were first added. If several app ids
        // report the same product, the last one wins: A giving p=3 and then B giving p=5 yields
        // "p:5".
        val versionMap = LinkedHashMap<String, String>()
        ContextManager.getAppIds()?.forEach { appId: Long ->
            TrackApi.getInstance(appId).getCloudConfigManager().getProductVersions()
                .forEach { pair: Pair<String, Int> ->
                    logger.debug(
                        TAG,
                        "appId=[$appId] productVersion=$pair"
                    )
                    versionMap[pair.first] = pair.second.toString()
                }
        }
        return versionMap.map { entry: Map.Entry<String, String> -> entry.key + ':' + entry.value }
            .joinToString(",")
    }

    internal fun applyGatewayUpdate(value: String) {
        logger.debug(
            "GatewayUpdate",
            "gateway exists update, result=[$value]"
        )
        value.split(",").forEach { entry ->
            val pair = entry.split(":")
            // Entries without a colon are skipped.
            if (pair.size >= 2) {
                val key = pair.first()
                // A version that is not a number becomes 0, so "x:abc" applies version 0.
                val version = pair[1].toIntOrNull() ?: 0
                if (key.contains("compass_")) {
                    // A throwable from one app's manager stops the remaining app ids for this key
                    // only. It is logged, and later entries are still processed.
                    try {
                        ContextManager.getAppIds()?.forEach { appId: Long ->
                            TrackApi.getInstance(appId).getCloudConfigManager().updateProductVersion(key, version)
                        }
                    } catch (t: Throwable) {
                        logger.error(TAG, "Throwable error=[$t]")
                    }
                } else {
                    // Key "50351" passes 50351 as the first argument and every other key passes
                    // 1281. When no app instance exists, the entry is skipped with a warning.
                    TrackApi.getAppInstance()?.run {
                        (getUploadManager() as TrackUploadManager).getCloudConfigScheduler().scheduleUpdate(
                            if (key == "50351") 50351 else 1281,
                            Random.nextLong(0, MAX_HASH_TIME),
                            key,
                            version
                        )
                    } ?: logger.warn(TAG, "trackApi for app is null")
                }
            }
        }
    }

    companion object {
        private const val TAG = "MellaTiaUpdateInterceptor"
        private const val CLOUD_CONFIG_VER = "TAP-APP-CONF-VER"
        /**
         * 10 * 60 * 1000 = 600000 ms, the exclusive upper bound of the random schedule delay.
         */
        private const val MAX_HASH_TIME = 10 * 60 * 1000L
    }
}
