package app.api

import app.annotation.ConfigKey

/**
 * Says which config (its code and type) a service interface reads.
 */
interface ConfigParser {
    fun configInfo(service: Class<*>): Pair<String, Int>

    companion object {
        private val DEFAULT = object : ConfigParser {
            /** The config named by the service's @ConfigKey, type not given (0); none without it. */
            override fun configInfo(service: Class<*>): Pair<String, Int> =
                (service.getAnnotation(ConfigKey::class.java)?.configId ?: "") to 0
        }

        @JvmStatic
        fun defaultParser(): ConfigParser = DEFAULT
    }
}
