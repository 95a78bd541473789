package com.heytap.baselib.database

/** File name, schema version, entity classes and downgrade callback of one TapDatabase. */
class DbConfig @JvmOverloads constructor(
    val dbName: String,
    val dbVersion: Int,
    val entities: Array<Class<*>>,
    val callback: DbCallback? = null,
)
