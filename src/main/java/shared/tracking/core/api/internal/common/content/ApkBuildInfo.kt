package shared.tracking.core.api.internal.common.content

import core.statistics.IdentityProvider

/** The app build's device identity: client id, local id and the standard ids. */
interface ApkBuildInfo {
    fun clientId(): String
    fun localId(): String?
    fun cachedStdId(): IdentityProvider?
    fun stdIdOrBuild(): IdentityProvider?
}
