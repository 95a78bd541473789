// Stand-in for the maker's test-environment library (outside code): it hands the SDK the address
// of the cloud-config server of the test environment, that environment's signature key and its
// bundled resources. Here the values come from system properties, which the config server
// stand-in (CloudConfigServer) or a test sets; nothing is fixed in code.
package com.heytap.env

import java.io.FileNotFoundException
import java.io.InputStream

object TestEnv {

    const val PROP_CLOUD_CONFIG_URL = "testenv.cloudconfig.url"
    const val PROP_CLOUD_CONFIG_KEY = "testenv.cloudconfig.key"
    const val PROP_APP_SERVER_URL = "testenv.appserver.url"

    @JvmStatic
    fun cloudConfigUrl(): String = System.getProperty(PROP_CLOUD_CONFIG_URL, "")

    /** The app server (game list, download token, membership) of the test environment. */
    @JvmStatic
    fun appServerUrl(): String = System.getProperty(PROP_APP_SERVER_URL, "")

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
