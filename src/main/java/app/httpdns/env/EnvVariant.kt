package app.httpdns.env

import com.heytap.httpdns.env.ApiEnv

/** The server environment and the region (upper case) that the DNS centre works for. */
data class EnvVariant(val apiEnv: ApiEnv, val region: String) {

    fun isTest(): Boolean = apiEnv != ApiEnv.RELEASE

    /** The external (allnet) DNS serves the China region only. */
    fun isExtDnsSupported(): Boolean = region == "CN"
}
