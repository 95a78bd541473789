package com.oplus.nearx.track.internal.base

import org.json.JSONObject

/** Reads a server answer as a JSON object; an empty answer is an empty object. */
object JsonConfigReader {
    @JvmStatic
    fun parse(text: String): JSONObject = if (text.isBlank()) JSONObject() else JSONObject(text)
}
