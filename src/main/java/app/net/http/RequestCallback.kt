package app.net.http

/** The answer to one app-server request, delivered on the main thread. */
interface RequestCallback<T> {
    fun onSuccess(response: T?)

    fun onFailure(error: RequestError?)
}
