package com.heytap.baselib.database

import androidx.sqlite.db.SupportSQLiteDatabase

/** Told when a TapDatabase file is older than its config's version would open (a downgrade). */
open class DbCallback {
    /** By default the tables are dropped and made anew. */
    open fun onDowngrade(db: SupportSQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        dropAndCreate = true
    }

    internal var dropAndCreate = false
}
