/*
 * Null-safe defaults: a null String becomes "" and a null Int becomes 0.
 */
package app.net.http.crypto

fun String?.nullToEmpty(): String = this ?: ""

fun Int?.toIntOrZero(): Int = this ?: 0
