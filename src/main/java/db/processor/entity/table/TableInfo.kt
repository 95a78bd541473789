package db.processor.entity.table

/** What DbEntityProcessor read from a @DbEntity class. */
class TableInfo {
    var tableName: String = ""
    var addedVersion: Int = 1
    var indices: Array<String> = emptyArray()
}
