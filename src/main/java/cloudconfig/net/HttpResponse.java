/*
 * Adapts an HTTP answer to the response interface the config code consumes: code, message and
 * headers are kept as given, and the body is produced by a supplier function.
 */
package cloudconfig.net;

import com.heytap.nearx.tangramconfig.net.IResponse;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.Map;

/**
 * A server's answer to a cloud-config request made through another HTTP client: the body and its
 * length are read from that client's response when asked for.
 */
public final class HttpResponse implements IResponse {

    private final int code;
    private final String message;
    private final Map<String, String> headers;
    private final Function0<byte[]> body;
    private final Function0<Long> contentLength;
    private final Map<String, Object> extras;

    public HttpResponse(int code, @NotNull String message, @NotNull Map<String, String> headers,
                        @NotNull Function0<byte[]> body, @NotNull Function0<Long> contentLength,
                        @NotNull Map<String, Object> extras) {
        this.code = code;
        this.message = message;
        this.headers = headers;
        this.body = body;
        this.contentLength = contentLength;
        this.extras = extras;
    }

    @Override
    public boolean isSuccessful() {
        // Any 2xx status counts as success: 200 and 204 do, 199 and 304 do not.
        return code >= 200 && code < 300;
    }

    @Override
    @Nullable
    public byte[] body() {
        // Invokes the supplier on every call, so calling twice runs it twice; whatever it yields,
        // null included, is returned as is.
        return body.invoke();
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    @NotNull
    public String message() {
        return message;
    }

    @Override
    @NotNull
    public Map<String, String> headers() {
        return headers;
    }
}
