package core.statistics.provider

import android.net.Uri
import com.oplus.nearx.track.internal.common.config.AppConfig2

/** Content URIs of the SDK's provider, through which other processes reach the upload process. */
enum class TrackUris(private val path: String) {
    EVENT("event"), COMMON("common"), BALANCE("balance");

    fun getUri(): Uri = Uri.parse("content://${authority()}/$path")

    companion object {
        @JvmStatic
        fun authority(): String = AppConfig2.getContext().packageName + ".track.provider"
    }
}
