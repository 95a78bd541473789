package com.heytap.httpdns.serverHost

import app.httpdns.env.EnvVariant

/**
 * Built-in addresses of the external DNS per environment. The tree names none, so they are empty
 * and the manifest's entry (ManifestManager.getServerList) is what the client uses.
 */
object ConfigConstant {
    val EXT_SERVER_HOST_CONFIG: Map<EnvVariant, String> = emptyMap()
    val EXT_SERVER_HOST_TEST_CONFIG: Map<EnvVariant, String> = emptyMap()
    val BUILD_IN_IP_LIST: Map<EnvVariant, List<String>> = emptyMap()
}
