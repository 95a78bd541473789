package app.net.http

/** Why an app-server request failed: the HTTP status (or -1 without an answer) and a message. */
class RequestError(val code: Int, val message: String?) {
    override fun toString(): String = "RequestError(code=$code, message=$message)"
}
