package app.net.core.util

import java.util.Random

object RandomUtil {
    private val random = Random()

    /** A random index in 0 until [size]; 0 for an empty range. */
    @JvmStatic
    fun randomIndex(size: Int): Int = if (size <= 0) 0 else random.nextInt(size)
}
