package sdk.net.common.spi

/** The user the lookups are made for. */
interface UserInfoProvider {
    val userId: String?
}
