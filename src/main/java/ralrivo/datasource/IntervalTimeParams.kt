package ralrivo.datasource

/**
 * The discrete-request parameters of a product, in ms (enableRandom: 1 on, 0 off): the least
 * interval between requests, the threshold since the last request that picks the first or the
 * second discrete window, and the two windows.
 */
data class IntervalTimeParams(
    var enableRandom: Long = 0L,
    var requestInterval: Long = 0L,
    var discreteThreshold: Long = 0L,
    var firstDiscreteTime: Long = 0L,
    var secondDiscreteTime: Long = 0L
)
