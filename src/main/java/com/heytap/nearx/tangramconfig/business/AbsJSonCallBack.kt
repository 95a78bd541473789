package com.heytap.nearx.tangramconfig.business

import app.config.BaseCallback
import app.query.bean.FileObservableSource
import com.google.gson.Gson
import com.google.gson.JsonParser
import java.io.File

/**
 * Receives a JSON config parsed into entities of the given class: an object through onItem, an
 * array through onItems; a file that cannot be read or parsed goes to onFailure.
 */
abstract class AbsJSonCallBack<E> : BaseCallback<E>() {

    @Suppress("UNCHECKED_CAST")
    open fun onSuccess(configCode: String, data: File, clazz: Class<*>) {
        val source = FileObservableSource(configCode, 2, 0, 0, 0)
        try {
            val gson = Gson()
            val json = JsonParser.parseString(data.readText())
            if (json.isJsonArray) {
                onItems(json.asJsonArray.map { gson.fromJson(it, clazz) as E }, source)
            } else {
                onItem(gson.fromJson(json, clazz) as E, source)
            }
        } catch (e: Exception) {
            onFailure(-1, e)
        }
    }

    open fun onFailure(code: Int, throwable: Throwable?) {
        onError(code, throwable)
    }
}
