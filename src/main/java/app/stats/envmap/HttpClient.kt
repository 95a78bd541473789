package app.stats.envmap

import com.oplus.nearx.track.internal.upload.net.control.HttpsURLConnectionNetworkControl
import core.stats.track.sdk.internal.upload.net.control.BaseNetworkControl
import track.net.model.HttpRequest

/** The SDK's HTTP client: every request goes over HTTPS. */
object HttpClient {
    @JvmStatic
    fun execute(appId: Long, request: HttpRequest): BaseNetworkControl = HttpsURLConnectionNetworkControl(appId, request)
}
