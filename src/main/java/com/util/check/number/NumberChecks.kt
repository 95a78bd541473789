package com.util.check.number

/** The number itself when it is not negative; otherwise an IllegalArgumentException. */
fun Int.requireNonNegative(): Int {
    require(this >= 0) { "negative: $this" }
    return this
}
