package com.heytap.nearx.tangramconfig.params

/**
 * A service-method parameter that gives the country or region code of the query (the device's
 * when the argument is empty), put under [fieldName].
 */
@Target(AnnotationTarget.VALUE_PARAMETER)
@Retention(AnnotationRetention.RUNTIME)
annotation class CountryCode(val fieldName: String = "countryCode")
