package com.heytap.common.util

import java.util.Random

import okhttp3.httpdns.IpInfo

/**
 * Clamped at zero, so a negative extra can never push an entry's total weight below zero.
 */
private fun IpInfo.computeWeight(extra: (ip: String) -> Int) = maxOf(0, weight + extra(ip))

/**
 * Picks an entry by weight, moves it to [startIndex] and repeats on the rest of the list.
 */
private fun MutableList<IpInfo>.shuffleByWeight(
    startIndex: Int,
    rangeWeight: Int,
    computeRangeWeight: (ip: String) -> Int,
): MutableList<IpInfo> {
    val size = size
    if (startIndex >= size) {
        return this
    }

    // Draws 1..rangeWeight, and the floor of 1 keeps nextInt's bound positive. For weights 3,1 the
    // range is 4: draws 1-3 pick the first entry, 4 picks the second.
    val random = Random().nextInt(maxOf(1, rangeWeight)) + 1
    var selectTotalWeight = 0
    for (i in startIndex until size) {
        val entry = get(i)
        selectTotalWeight += entry.computeWeight(computeRangeWeight)
        if ((selectTotalWeight >= random)) {
            // remove selected
            removeAt(i)

            // put the selected entry at the front of the unsorted range,
            // the remaining range weight drops by the selected weight

            add(startIndex, entry)
            return shuffleByWeight(
                startIndex + 1,
                rangeWeight - entry.computeWeight(computeRangeWeight),
                computeRangeWeight
            )
        }
    }
    // all remaining weights are zero
    return this
}

/**
 * @param computeRangeWeight extra weight added to each ip's own weight
 */
fun MutableList<IpInfo>.randomWeight(computeRangeWeight: (ip: String) -> Int = { 0 }): MutableList<IpInfo> {
    return when {
        // An empty input yields a new list rather than the receiver.
        isEmpty() -> ArrayList()
        size == 1 -> this
        else -> shuffleByWeight(0, map { it.computeWeight(computeRangeWeight) }.sum(), computeRangeWeight)
    }
}
