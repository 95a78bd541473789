package com.heytap.base.database

/** The transaction body, under the name the HTTP-DNS tasks import. */
typealias ToastWrapper = com.heytap.baselib.database.ToastWrapper
