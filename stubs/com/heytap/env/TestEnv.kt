// Stand-in for the maker's test-environment library (outside code): it hands the SDK the address
// of the cloud-config server of the test environment, that environment's signature key and its
// bundled resources, and the app's key and secret at the tracking collection server. Here the
// values come from system properties, which the config server stand-in (CloudConfigServer) or a
// test sets; nothing is fixed in code.
package com.heytap.env

import java.io.FileNotFoundException
import java.io.InputStream

object TestEnv {

    const val PROP_CLOUD_CONFIG_URL = "testenv.cloudconfig.url"
    const val PROP_CLOUD_CONFIG_KEY = "testenv.cloudconfig.key"
    const val PROP_APP_SERVER_URL = "testenv.appserver.url"
    const val PROP_TRACK_APP_KEY = "testenv.track.appkey"
    const val PROP_TRACK_APP_SECRET = "testenv.track.appsecret"

    @JvmStatic
    fun cloudConfigUrl(): String = System.getProperty(PROP_CLOUD_CONFIG_URL, "")

    /** The app server (game list, download token, membership) of the test environment. */
    @JvmStatic
    fun appServerUrl(): String = System.getProperty(PROP_APP_SERVER_URL, "")

    /** The app's key and secret at the tracking SDK's collection server. */
    @JvmStatic
    fun trackAppKey(): String = System.getProperty(PROP_TRACK_APP_KEY, "")

    @JvmStatic
    fun trackAppSecret(): String = System.getProperty(PROP_TRACK_APP_SECRET, "")

    @JvmStatic
    fun cloudConfigSignatureKey(): String = System.getProperty(PROP_CLOUD_CONFIG_KEY, "")

    /**
     * A resource bundled for the test environment, looked up on the class path under "testenv/".
     */
    @JvmStatic
    @Throws(FileNotFoundException::class)
    fun cloudConfigResource(fileName: String): InputStream =
        TestEnv::class.java.classLoader?.getResourceAsStream("testenv/$fileName")
            ?: throw FileNotFoundException(fileName)
}
