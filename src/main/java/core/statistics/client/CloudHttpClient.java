/*
 * Adapts the tangram config client's HTTP interface to the track networking stack. sendRequest
 * copies the headers and params of an HttpRequest into a GET TrackHttpRequest, sends it through
 * the shared HttpClient for the stored appId, and wraps the TrackResponse in an HttpResponse. The
 * body and content length are handed over as BodySupplier and ContentLengthSupplier, which read
 * from the response only when HttpResponse invokes them.
 */
package core.statistics.client;

import app.security.crypto.TrackExtKt;
import track.net.model.TrackHttpRequest;
import track.net.model.TrackResponse;

import cloudconfig.net.HttpResponse;

import com.heytap.nearx.tangramconfig.http.HttpRequest;
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Map;

public final class CloudHttpClient implements ICloudHttpClient {

    /**
     * Passed to HttpClient.execute on every request.
     */
    private final long appId;

    public CloudHttpClient(long appId) {
        this.appId = appId;
    }

    @Override
    @org.jetbrains.annotations.NotNull
    public HttpResponse sendRequest(@org.jetbrains.annotations.NotNull HttpRequest request) {
        Intrinsics.checkNotNullParameter(request, "request");
        app.stats.envmap.HttpClient httpClient = app.stats.envmap.HttpClient.INSTANCE;
        long id = this.appId;
        // The method is fixed to GET, whatever the incoming request carries.
        TrackHttpRequest.Builder builder = new TrackHttpRequest.Builder().method("GET");
        for (Map.Entry entry : request.getHeaders().entrySet()) {
            // Header values are turned into strings with toString, so a null value would throw
            // here.
            builder.addHeader((String) entry.getKey(), entry.getValue().toString());
        }
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            builder.addParam(entry.getKey(), entry.getValue());
        }
        // The URL is applied to the built request, and send returns the response whose parts are
        // unpacked below.
        TrackResponse response = httpClient.execute(id, builder.build().url(request.getUrl())).send();
        TrackExtKt.getLogger().debug("CloudHttpClient", "body=[" + response.getBodyBytes() + ']', null, null);
        int statusCode = response.getStatusCode();
        String messageText = response.getMessageText();
        Map<String, String> headerMap = response.getHeaderMap();
        BodySupplier bodySupplier = new BodySupplier(response);
        ContentLengthSupplier lengthSupplier = new ContentLengthSupplier(response);
        // An empty, mutable map is passed as the extra data.
        LinkedHashMap<String, Object> extraMap = new LinkedHashMap<>();
        return new HttpResponse(statusCode, messageText, headerMap, bodySupplier, lengthSupplier, extraMap);
    }

    /**
     * Reads the body from the held response each time it is invoked; the result may be null.
     */
    public static final class BodySupplier implements kotlin.jvm.functions.Function0<byte[]> {

        public final TrackResponse response;

        public BodySupplier(TrackResponse response) {
            this.response = response;
        }

        @Override
        @org.jetbrains.annotations.Nullable
        public byte[] invoke() {
            return this.response.getBodyBytes();
        }
    }

    /**
     * Follows the same deferred pattern for the content length, returned as a nullable Long.
     */
    public static final class ContentLengthSupplier implements kotlin.jvm.functions.Function0<Long> {

        public final TrackResponse response;

        public ContentLengthSupplier(TrackResponse response) {
            this.response = response;
        }

        @Override
        @org.jetbrains.annotations.Nullable
        public Long invoke() {
            return this.response.getContentLength();
        }
    }
}
