package com.heytap.baselib.database.param

/** A SELECT on one entity's table; [selectionArgs] bind the ? of [selection]. */
class TapQuery @JvmOverloads constructor(
    val selection: String? = null,
    val selectionArgs: Array<String>? = null,
    val orderBy: String? = null,
    val limit: String? = null,
)
