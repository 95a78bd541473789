package app.net.common.util

/** Null becomes 0. */
fun Int?.orZero(): Int = this ?: 0

/** Boxes a primitive for a nullable parameter. */
fun Long.boxed(): Long? = this
