/*
 * Entity metadata is built once by reflection in init and kept in tables; the open helper's
 * callbacks read it to create, extend or rebuild the schema when the file is opened. Each public
 * operation fetches the helper's readable or writable database and hands it to a Session, which
 * runs the SQL; runInTransaction gives a body the same kind of Session inside one transaction.
 * sqlType, putValue and readValue decide which field types become columns and how values move
 * between fields, ContentValues and cursors.
 */
package com.heytap.baselib.database

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.heytap.baselib.database.param.TapQuery
import db.processor.DbEntityProcessor
import db.processor.entity.table.TableInfo
import java.lang.reflect.Field
import java.lang.reflect.Modifier

/**
 * A small reflection ORM over SQLite (androidx.sqlite): each entity class of [config] is a table
 * (named by its @DbEntity, else by the class's simple name) whose columns are the class's plain
 * fields, plus an `_id` key (read back into a field of that name, if the class has one). Tables
 * are created from their addedVersion on; a downgrade goes to the config's DbCallback (without
 * one, the tables are made anew).
 */
class TapDatabase(context: Context, private val config: DbConfig) : ITapDatabase {

    /**
     * Resolved metadata for one entity: table name, the schema version it was added in, its index
     * column lists, the fields written as columns, and the _id field (null when the class has
     * none).
     */
    private class Table(val name: String, val addedVersion: Int, val indices: Array<String>, val fields: List<Field>, val idField: Field?)

    private val tables = HashMap<Class<*>, Table>()

    init {
        for (clazz in config.entities) {
            // When the processor returns null, a TableInfo carrying only the class's simple name
            // is used.
            val info = DbEntityProcessor().process(clazz) ?: TableInfo().apply { tableName = clazz.simpleName }
            // Walks the class and its superclasses up to Object, keeping instance fields that are
            // not transient or synthetic and whose type sqlType maps; e.g. String name, long _id
            // and List<String> tags keep name and _id only. Making them accessible lets private
            // fields be read and set.
            val all = generateSequence<Class<*>>(clazz) { it.superclass }.takeWhile { it != Any::class.java }
                .flatMap { it.declaredFields.asSequence() }
                .filter { f ->
                    !Modifier.isStatic(f.modifiers) && !Modifier.isTransient(f.modifiers) && !f.isSynthetic &&
                        sqlType(f.type) != null
                }
                .onEach { it.isAccessible = true }
                .toList()
            // _id is kept out of fields so inserts let SQLite assign the key, while query still
            // fills it.
            val idField = all.firstOrNull { it.name == "_id" }
            tables[clazz] = Table(info.tableName, info.addedVersion, info.indices, all.filter { it !== idField }, idField)
        }
    }

    private val helper: SupportSQLiteOpenHelper = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(context).name(config.dbName)
            .callback(object : SupportSQLiteOpenHelper.Callback(config.dbVersion) {
                override fun onCreate(db: SupportSQLiteDatabase) {
                    tables.values.forEach { createTable(db, it) }
                }

                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
                    // Only tables added after the old version are created: going from 2 to 4, a
                    // table added in 3 is created and one added in 2 is left as it is.
                    tables.values.filter { it.addedVersion > oldVersion }.forEach { createTable(db, it) }
                }

                override fun onDowngrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {
                    val callback = config.callback ?: DbCallback()
                    // Reset before each call, so a custom callback that does not call the default
                    // onDowngrade keeps its tables.
                    callback.dropAndCreate = false
                    callback.onDowngrade(db, oldVersion, newVersion)
                    // Without a configured callback the tables are always rebuilt; rebuilding
                    // drops only the entity tables and reruns onCreate.
                    if (config.callback == null || callback.dropAndCreate) {
                        tables.values.forEach { db.execSQL("DROP TABLE IF EXISTS ${it.name}") }
                        onCreate(db)
                    }
                }
            }).build()
    )

    /** The open helper underneath. */
    fun openHelper(): SupportSQLiteOpenHelper = helper

    private fun createTable(db: SupportSQLiteDatabase, table: Table) {
        // Field names become column names: a String name and an int count give "(_id INTEGER
        // PRIMARY KEY AUTOINCREMENT, name TEXT, count INTEGER)".
        val columns = table.fields.joinToString("") { ", ${it.name} ${sqlType(it.type)}" }
        db.execSQL("CREATE TABLE IF NOT EXISTS ${table.name} (_id INTEGER PRIMARY KEY AUTOINCREMENT$columns)")
        // Each index string is a column list named by its position: ["a", "b, c"] on table t gives
        // t_idx0 on (a) and t_idx1 on (b, c).
        table.indices.forEachIndexed { i, cols ->
            db.execSQL("CREATE INDEX IF NOT EXISTS ${table.name}_idx$i ON ${table.name} ($cols)")
        }
    }

    /**
     * Any class not in config.entities fails here with IllegalArgumentException.
     */
    private fun table(clazz: Class<*>): Table =
        tables[clazz] ?: throw IllegalArgumentException("${clazz.name} is not an entity of ${config.dbName}")

    private fun write(db: SupportSQLiteDatabase): ITapDatabase = Session(db)

    /** Runs [body] in one transaction, committed only when it returns true. */
    fun runInTransaction(body: ToastWrapper) {
        val db = helper.writableDatabase
        db.beginTransaction()
        try {
            // Changes are committed only when the body returns true; returning false or throwing
            // rolls them back, and the exception still propagates after endTransaction.
            if (body.execute(write(db))) db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }

    override fun insert(entities: List<Any>, type: ITapDatabase.InsertType): Array<Long>? = write(helper.writableDatabase).insert(entities, type)

    override fun delete(where: String, clazz: Class<*>): Int = write(helper.writableDatabase).delete(where, clazz)

    override fun update(values: ContentValues, where: String, clazz: Class<*>): Int = write(helper.writableDatabase).update(values, where, clazz)

    override fun <T> query(query: TapQuery, clazz: Class<T>): List<T>? = write(helper.readableDatabase).query(query, clazz)

    override fun execSql(sql: String) = helper.writableDatabase.execSQL(sql)

    fun close() = helper.close()

    private inner class Session(private val db: SupportSQLiteDatabase) : ITapDatabase {
        override fun insert(entities: List<Any>, type: ITapDatabase.InsertType): Array<Long>? {
            val conflict = if (type == ITapDatabase.InsertType.TYPE_INSERT_REPLACE_ON_CONFLICT) {
                SQLiteDatabase.CONFLICT_REPLACE
            } else {
                SQLiteDatabase.CONFLICT_IGNORE
            }
            // One row id per entity, in list order; the array itself is never null here.
            return entities.map { entity ->
                val table = table(entity.javaClass)
                val values = ContentValues()
                // The new row id is not written back into the entity's _id field.
                table.fields.forEach { putValue(values, it.name, it.get(entity)) }
                db.insert(table.name, conflict, values)
            }.toTypedArray()
        }

        // An empty where becomes null, which deletes every row; no bind arguments are passed, so
        // values must be inline in where.
        override fun delete(where: String, clazz: Class<*>): Int =
            db.delete(table(clazz).name, where.ifEmpty { null }, null)

        override fun update(values: ContentValues, where: String, clazz: Class<*>): Int =
            db.update(table(clazz).name, SQLiteDatabase.CONFLICT_NONE, values, where.ifEmpty { null }, null)

        override fun <T> query(query: TapQuery, clazz: Class<T>): List<T>? {
            val table = table(clazz)
            // Clauses are appended in fixed order: TapQuery("age > ?", ["18"], "name", "10") gives
            // "SELECT * FROM t WHERE age > ? ORDER BY name LIMIT 10" with 18 bound to the ?.
            val sql = StringBuilder("SELECT * FROM ").append(table.name)
            query.selection?.let { sql.append(" WHERE ").append(it) }
            query.orderBy?.let { sql.append(" ORDER BY ").append(it) }
            query.limit?.let { sql.append(" LIMIT ").append(it) }
            return db.query(sql.toString(), query.selectionArgs ?: emptyArray<Any?>()).use { cursor ->
                val result = ArrayList<T>()
                while (cursor.moveToNext()) {
                    // Each row needs a no-argument constructor of the entity class, which may be
                    // private.
                    val entity = clazz.getDeclaredConstructor().apply { isAccessible = true }.newInstance()
                    (table.fields + listOfNotNull(table.idField)).forEach { f ->
                        val index = cursor.getColumnIndex(f.name)
                        // Missing or NULL columns leave the value the constructor set.
                        if (index >= 0 && !cursor.isNull(index)) f.set(entity, readValue(cursor, index, f.type))
                    }
                    result.add(entity)
                }
                result
            }
        }

        override fun execSql(sql: String) = db.execSQL(sql)
    }

    private companion object {
        /**
         * Null means the field gets no column; booleans are stored as INTEGER.
         */
        fun sqlType(type: Class<*>): String? = when (type) {
            String::class.java -> "TEXT"
            Int::class.javaPrimitiveType, Int::class.javaObjectType, Long::class.javaPrimitiveType, Long::class.javaObjectType,
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType, Short::class.javaPrimitiveType -> "INTEGER"
            Double::class.javaPrimitiveType, Double::class.javaObjectType, Float::class.javaPrimitiveType, Float::class.javaObjectType -> "REAL"
            ByteArray::class.java -> "BLOB"
            else -> null
        }

        /**
         * Values of types outside this list are not put at all.
         */
        fun putValue(values: ContentValues, name: String, value: Any?) {
            when (value) {
                null -> values.putNull(name)
                is String -> values.put(name, value)
                is Int -> values.put(name, value)
                is Long -> values.put(name, value)
                is Short -> values.put(name, value)
                is Boolean -> values.put(name, if (value) 1 else 0)
                is Double -> values.put(name, value)
                is Float -> values.put(name, value)
                is ByteArray -> values.put(name, value)
            }
        }

        fun readValue(cursor: Cursor, index: Int, type: Class<*>): Any? = when (type) {
            String::class.java -> cursor.getString(index)
            Int::class.javaPrimitiveType, Int::class.javaObjectType -> cursor.getInt(index)
            Long::class.javaPrimitiveType, Long::class.javaObjectType -> cursor.getLong(index)
            Short::class.javaPrimitiveType -> cursor.getShort(index)
            // Any nonzero integer reads back as true, matching the 1/0 that putValue writes.
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> cursor.getInt(index) != 0
            Double::class.javaPrimitiveType, Double::class.javaObjectType -> cursor.getDouble(index)
            Float::class.javaPrimitiveType, Float::class.javaObjectType -> cursor.getFloat(index)
            ByteArray::class.java -> cursor.getBlob(index)
            else -> null
        }
    }
}
