package db.processor

/**
 * Marks a class as a table of the TapDatabase ORM. Its non-static, non-transient fields are the
 * columns; [indices] lists column groups to index, each as "col1,col2".
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class DbEntity(val tableName: String, val addedVersion: Int = 1, val indices: Array<String> = [])
