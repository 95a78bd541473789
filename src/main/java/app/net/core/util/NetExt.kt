/*
 * Null-safe string helpers: an IP-address check on the trimmed value, and null turned into an
 * empty string.
 */
package app.net.core.util

import app.crypto.IpAddressUtils

fun String?.isIpAddress(): Boolean = IpAddressUtils.isIpAddress(this?.trim())

fun String?.wrap(): String = this ?: ""
