package com.heytap.common.url

import android.net.Uri

/** Adds query parameters to a URL (https when it names no scheme). */
class UrlBuilder private constructor(private val builder: Uri.Builder) {

    fun addQuery(name: String, value: String): UrlBuilder {
        builder.appendQueryParameter(name, value)
        return this
    }

    fun build(): String = builder.build().toString()

    companion object {
        @JvmStatic
        fun parse(url: String): UrlBuilder =
            UrlBuilder(Uri.parse(if (url.contains("://")) url else "https://$url").buildUpon())
    }
}
