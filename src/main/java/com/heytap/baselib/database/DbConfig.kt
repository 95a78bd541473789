package com.heytap.baselib.database

/** File name, schema version and entity classes of one TapDatabase. */
class DbConfig(val dbName: String, val dbVersion: Int, val entities: Array<Class<*>>)
