package app.net.httpdns.allnet

import android.content.Context

/** The host app's hooks into the external (allnet) DNS. */
interface AllnetCallback {
    /** An allnet lookup finished for [url]: the IP used and the result. */
    fun onResolved(context: Context?, url: String, ip: String, code: Int, msg: String?, ttl: Long?)

    /** Whether allnet DNS may serve this request. */
    fun isSupported(context: Context?, host: String?, port: Int?, url: String?): Boolean

    /** Whether this request must use the system DNS. */
    fun isForceLocalDns(appId: String, host: String, port: Int, tag: String?): Boolean
}
