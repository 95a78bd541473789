package com.heytap.common.util

import java.util.Random

/** Picks one element at random. */
object ItemPicker {
    private val random = Random()

    @JvmStatic
    fun <T> pick(list: List<T>): T? = if (list.isEmpty()) null else list[random.nextInt(list.size)]
}
