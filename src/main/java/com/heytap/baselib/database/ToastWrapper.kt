package com.heytap.baselib.database

/** The body of one database transaction; returning false rolls it back. */
interface ToastWrapper {
    fun execute(db: ITapDatabase): Boolean
}
