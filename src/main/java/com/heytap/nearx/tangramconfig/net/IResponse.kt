/*
 * Status, headers and fully read body of a completed HTTP call.
 */
package com.heytap.nearx.tangramconfig.net

interface IResponse {
    fun isSuccessful(): Boolean
    fun body(): ByteArray?
    fun code(): Int
    fun message(): String
    fun headers(): Map<String, String>
}
