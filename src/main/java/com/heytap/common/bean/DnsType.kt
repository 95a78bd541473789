package com.heytap.common.bean

/** Where a stored address came from; the value is what the database keeps. */
enum class DnsType(private val value: Int) {
    TYPE_LOCAL(0), TYPE_HTTP(1), TYPE_HTTP_ALLNET(2);

    fun value(): Int = value
}
