/*
 * Answers queries on a database config by opening, read-only, the SQLite file its trace points at;
 * the file is opened again for each query, so a new version's path takes effect on the next query.
 * Only the first user table by rowid is read. Conditions on columns that table lacks are dropped,
 * the rest are joined with AND, and each row comes back as a CoreEntity of column text.
 */
package com.heytap.nearx.tangramconfig.impl

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.api.EntityProvider
import app.query.bean.EntityQueryParams
import com.heytap.nearx.tangramconfig.bean.ConfigTrace
import com.heytap.nearx.tangramconfig.bean.CoreEntity
import java.io.File

/**
 * Reads the rows of a database config (type 1): the first table of the database its trace points
 * at, filtered by the query's conditions on the table's columns (exact, and "like").
 */
class EntityDBProvider(private val context: Context, private val configTrace: ConfigTrace) : EntityProvider<CoreEntity> {

    /**
     * Ready only when the trace has a path and a file exists there.
     */
    override fun hasInit(): Boolean = configTrace.path.isNotEmpty() && File(configTrace.path).exists()

    override fun onConfigChanged(configId: String, version: Int, moduleName: String) {
        // each query opens the database the trace points at now
    }

    override fun queryEntities(entityQueryParams: EntityQueryParams): List<CoreEntity> {
        if (!hasInit()) return emptyList()
        val db = SQLiteDatabase.openDatabase(configTrace.path, null, SQLiteDatabase.OPEN_READONLY)
        try {
            val table = db.rawQuery(
                "SELECT name FROM sqlite_master WHERE type = 'table' AND name NOT LIKE 'sqlite_%' AND name != 'android_metadata' ORDER BY rowid",
                null
            ).use { if (it.moveToFirst()) it.getString(0) else null } ?: return emptyList()
            // LIMIT 0 reads only the column names, which decide which conditions are kept.
            val columns = db.rawQuery("SELECT * FROM \"$table\" LIMIT 0", null).use { it.columnNames.toSet() }
            val where = ArrayList<String>()
            val args = ArrayList<String>()
            entityQueryParams.queryMap.filterKeys { it in columns }.forEach { (k, v) ->
                where.add("\"$k\" = ?")
                args.add(v)
            }
            entityQueryParams.extraQueryMap.filterKeys { it in columns }.forEach { (k, v) ->
                where.add("\"$k\" LIKE ?")
                // Extra conditions match as substrings, so the value "ab" matches "xaby".
                args.add("%$v%")
            }
            val sql = "SELECT * FROM \"$table\"" + if (where.isEmpty()) "" else " WHERE " + where.joinToString(" AND ")
            return db.rawQuery(sql, args.toTypedArray()).use { cursor ->
                val rows = ArrayList<CoreEntity>()
                while (cursor.moveToNext()) {
                    val row = HashMap<String, String>()
                    for (i in 0 until cursor.columnCount) {
                        // A SQL NULL becomes an empty string.
                        row[cursor.getColumnName(i)] = cursor.getString(i) ?: ""
                    }
                    rows.add(CoreEntity(row))
                }
                rows
            }
        } finally {
            // Closed in finally, after every row has been copied into a CoreEntity.
            db.close()
        }
    }
}
