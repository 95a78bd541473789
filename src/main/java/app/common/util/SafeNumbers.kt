package app.common.util

/** Null or unparsable text becomes 0. */
fun Int?.toSafeInt(): Int = this ?: 0


