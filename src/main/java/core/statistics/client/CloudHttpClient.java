package core.statistics.client;

import app.security.crypto.TrackExtKt;
import app.stats.envmap.message.TrackRequest;
import track.net.model.TrackResponse;

import cloudconfig.net.HttpRequest;
import cloudconfig.net.HttpResponse;

import com.heytap.nearx.net.ICloudHttpClient;
import com.oplus.nearx.track.internal.utils.Logger;

import d.c0;
import d.m2.w.f0;

import java.util.LinkedHashMap;
import java.util.Map;

@c0(bv = {1, 0, 3}, d1 = "\u0000\u001e\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0006\b\u0000\u0018\u00002\u00020\u0001B\u000f\u0012\u0006\u0010\n\u001a\u00020\u0007\u00a2\u0006\u0004\b\u000b\u0010\fJ\u0017\u0010\u0005\u001a\u00020\u00042\u0006\u0010\u0003\u001a\u00020\u0002H\u0016\u00a2\u0006\u0004\b\u0005\u0010\u0006R\u0016\u0010\n\u001a\u00020\u00078\u0002@\u0002X\u0082\u0004\u00a2\u0006\u0006\n\u0004\b\b\u0010\t\u00a8\u0006\r", d2 = {"Lc/j/d/b/l/p/c;", "Lcom/heytap/nearx/net/ICloudHttpClient;", "Lc/h/f/b/b;", "request", "Lc/h/f/b/c;", "a", "(Lc/h/f/b/b;)Lc/h/f/b/c;", "", "b", "J", "appId", "<init>", "(J)V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
public final class CloudHttpClient implements ICloudHttpClient {

    private final long appId;

    public CloudHttpClient(long appId) {
        this.appId = appId;
    }

    @Override
    @h.b.a.d_2
    public HttpResponse execute(@h.b.a.d_2 HttpRequest request) {
        f0.q(request, "request");
        app.stats.envmap.HttpClient httpClient = app.stats.envmap.HttpClient.INSTANCE;
        long id = this.appId;
        TrackRequest.Builder builder = new TrackRequest.Builder().method("GET");
        for (Map.Entry entry : request.getHeaders().entrySet()) {
            builder.addHeader((String) entry.getKey(), entry.getValue().toString());
        }
        for (Map.Entry<String, String> entry : request.getParams().entrySet()) {
            builder.addParam(entry.getKey(), entry.getValue());
        }
        builder.setExtras(request.getExtras());
        TrackResponse response = httpClient.newCall(id, builder.build(request.getUrl())).execute();
        Logger.debug(TrackExtKt.getLogger(), "CloudHttpClient", "body=[" + response.getBodyBytes() + ']', null, null, 12, null);
        int statusCode = response.getStatusCode();
        String messageText = response.getMessageText();
        Map<String, String> headerMap = response.getHeaderMap();
        BodySupplier bodySupplier = new BodySupplier(response);
        ContentLengthSupplier lengthSupplier = new ContentLengthSupplier(response);
        LinkedHashMap<String, Object> extraMap = new LinkedHashMap<>();
        return new HttpResponse(statusCode, messageText, headerMap, bodySupplier, lengthSupplier, extraMap);
    }

    @c0(bv = {1, 0, 3}, d1 = "\u0000\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\u0012\n\u0002\b\u0003\b\n\u0018\u00002\n\u0012\u0006\u0012\u0004\u0018\u00010\u00020\u0001J\u0012\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0096\u0002\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005", d2 = {"c/j/d/b/l/p/c$a", "Lkotlin/Function0;", "", "a", "()[B", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
    public static final class BodySupplier implements d.m2.v.a_2<byte[]> {

        public final TrackResponse response;

        public BodySupplier(TrackResponse response) {
            this.response = response;
        }

        @Override
        @h.b.a.e_2
        public byte[] invoke() {
            return this.response.getBodyBytes();
        }
    }

    @c0(bv = {1, 0, 3}, d1 = "\u0000\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\u0010\t\n\u0002\b\u0003\b\n\u0018\u00002\n\u0012\u0006\u0012\u0004\u0018\u00010\u00020\u0001J\u0012\u0010\u0003\u001a\u0004\u0018\u00010\u0002H\u0096\u0002\u00a2\u0006\u0004\b\u0003\u0010\u0004\u00a8\u0006\u0005", d2 = {"c/j/d/b/l/p/c$b", "Lkotlin/Function0;", "", "a", "()Ljava/lang/Long;", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
    public static final class ContentLengthSupplier implements d.m2.v.a_2<Long> {

        public final TrackResponse response;

        public ContentLengthSupplier(TrackResponse response) {
            this.response = response;
        }

        @Override
        @h.b.a.e_2
        public Long invoke() {
            return this.response.getContentLength();
        }
    }
}
