@file:JvmName("TimeUtil")
package com.heytap.common.util

/** Current wall-clock time in ms. */
fun j(): Long = System.currentTimeMillis()
