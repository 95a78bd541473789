package com.heytap.baselib.database

import android.content.ContentValues
import com.heytap.baselib.database.param.TapQuery

/** The entity operations of the TapDatabase ORM. */
interface ITapDatabase {
    enum class InsertType { TYPE_INSERT_IGNORE_ON_CONFLICT, TYPE_INSERT_REPLACE_ON_CONFLICT }

    /** Row ids of the inserted entities (-1 where a row was ignored); null on failure. */
    fun insert(entities: List<Any>, type: InsertType): Array<Long>?

    /** Deletes the rows of [clazz]'s table matching [where] (all rows when it is empty). */
    fun delete(where: String, clazz: Class<*>): Int

    fun update(values: ContentValues, where: String, clazz: Class<*>): Int

    fun <T> query(query: TapQuery, clazz: Class<T>): List<T>?

    fun execSql(sql: String)
}
