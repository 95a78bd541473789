package app.net.http.model

/** The transport's answer: status code, headers (names as sent) and body text. */
class HttpResponse(val code: Int, val headers: Map<String, String>, val body: String?) {
    val isSuccessful: Boolean get() = code in 200..299
}
