package app.api

/**
 * The device ids the config server may match on; the default provider has none.
 */
interface IIdProvider {
    val imei: String?
    val ouid: String?
    val guid: String?
    val duid: String?

    companion object {
        @JvmStatic
        fun defaultProvider(): IIdProvider = object : IIdProvider {
            override val imei: String? = null
            override val ouid: String? = null
            override val guid: String? = null
            override val duid: String? = null
        }
    }
}
