package app.net.http

/**
 * One app-server call: the path under the server's host and the type of the answer. The request's
 * own fields are the JSON body that [RequestSender] posts.
 */
abstract class BaseRequest<T>(
    @Transient val path: String,
    @Transient val responseType: Class<T>,
)
