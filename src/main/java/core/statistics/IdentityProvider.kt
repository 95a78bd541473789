package core.statistics

/** The device's standard ids from the system id service: DUID and OUID. */
data class IdentityProvider(val duid: String = "", val ouid: String = "")
