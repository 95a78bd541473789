package com.heytap.nearx.tangramconfig.business

import com.heytap.nearx.tangramconfig.observable.Observable
import java.io.File

/**
 * A JSON config (kept as a file config): its file now and after each change.
 */
interface JsonService {
    fun observable(): Observable<File>
}
