package cloud.torranor.update;

import app.apkinfo.MatchConditions;
import app.codec.EncoderProvider;
import app.http.HttpRequest;
import app.http.HttpResponse;
import app.log.Logger2;
import app.proxy.method.GzipCodec;
import app.common.TextBuilder;

import com.heytap.nearx.cloudconfig.CloudConfigCtrl;
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigItem;
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigRequest;
import com.heytap.nearx.cloudconfig.bean.CheckUpdateConfigResponse;
import com.heytap.nearx.cloudconfig.bean.SystemCondition;
import com.heytap.nearx.net.ICloudHttpClient;
import com.heytap.nearx.protobuff.wire.ProtoAdapter;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;
import kotlin.text.StringsKt__StringsKt;

import org.jetbrains.annotations.NotNull;

import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public final class UpdateChecker {
    private static final String HEADER_KEY = "cloud_conf_product_id";

    public static final Companion Companion = new Companion(null);
    @NotNull
    private final Logger2 logger;
    private final ICloudHttpClient client;
    private final CloudConfigCtrl cloudConfigCtrl;
    private final String productId;
    private final String intervalParams;
    private final MatchConditions matchConditions;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public UpdateChecker(@NotNull ICloudHttpClient client, @NotNull CloudConfigCtrl cloudConfigCtrl, @NotNull String productId, @NotNull MatchConditions matchConditions) {
        Intrinsics.checkNotNullParameter(client, "client");
        Intrinsics.checkNotNullParameter(cloudConfigCtrl, "cloudConfigCtrl");
        Intrinsics.checkNotNullParameter(productId, "productId");
        Intrinsics.checkNotNullParameter(matchConditions, "matchConditions");
        this.client = client;
        this.cloudConfigCtrl = cloudConfigCtrl;
        this.productId = productId;
        this.matchConditions = matchConditions;
        this.logger = cloudConfigCtrl.getLogger();
        this.intervalParams = TextBuilder.concat(productId, "-intervalParameter");
    }

    private final void logDebug(@NotNull Object message, String tag) {
        Logger2.debug(this.logger, tag, String.valueOf(message), null, null, 12, null);
    }

    // Default-argument bridge: the tag falls back to "Request".
    public static void logDebug$default(UpdateChecker checker, Object message, String tag, int mask, Object marker) {
        checker.logDebug(message, (mask & 1) != 0 ? "Request" : tag);
    }

    private final void logInfo(@NotNull Object message, String tag) {
        Logger2.info(this.logger, tag, String.valueOf(message), null, null, 12, null);
    }

    // Default-argument bridge: the tag falls back to "Request".
    public static void logInfo$default(UpdateChecker checker, Object message, String tag, int mask, Object marker) {
        checker.logInfo(message, (mask & 1) != 0 ? "Request" : tag);
    }

    private final CheckUpdateConfigResponse sendCheckUpdateRequest(String checkUpdateUrl, CheckUpdateConfigRequest checkUpdateRequest) {
        try {
            EncoderProvider.Encoder encoder = EncoderProvider.getEncoder();
            byte[] byteArray = CheckUpdateConfigRequest.ADAPTER.encode(checkUpdateRequest);
            Intrinsics.checkNotNullExpressionValue(byteArray, "CheckUpdateConfigRequest…Request\n                )");
            String encode = encoder.encode(GzipCodec.compress(byteArray));
            Intrinsics.checkNotNullExpressionValue(encode, "Base64.getUrlEncoder().e…   ).gzip()\n            )");
            String url = appendParams(checkUpdateUrl, encode);
            HttpRequest.Builder requestBuilder = new HttpRequest.Builder().url(url);
            String productId = checkUpdateRequest.getProduct_id();
            HttpRequest build = requestBuilder.addHeader(HEADER_KEY, productId == null ? "" : productId).setTimeouts(10000, 10000, -1).build();
            HttpResponse httpResponse = null;
            requestLog: {
                StringBuilder errorBuilder;
                try {
                    httpResponse = this.client.sendRequest(build);
                    if (httpResponse.isSuccessful() && httpResponse.getBody() != null) {
                        saveIntervalParams(httpResponse);
                        ProtoAdapter<CheckUpdateConfigResponse> protoAdapter = CheckUpdateConfigResponse.ADAPTER;
                        byte[] body = httpResponse.getBody();
                        if (body == null) {
                            Intrinsics.throwNpe();
                        }
                        CheckUpdateConfigResponse response = protoAdapter.decode(GzipCodec.decompress(body));
                        logInfo$default(this, "url: " + build.getUrl() + " \n request: " + checkUpdateRequest + " \n response: " + response, null, 1, null);
                        Intrinsics.checkNotNullExpressionValue(response, "CheckUpdateConfigRespons\u2026t()\n                    }");
                        return response;
                    }
                    StringBuilder startBuilder = new StringBuilder();
                    startBuilder.append("url: ");
                    startBuilder.append(build.getUrl());
                    startBuilder.append(" , request: ");
                    startBuilder.append(checkUpdateRequest);
                    startBuilder.append(" \n error response: code[");
                    startBuilder.append(httpResponse.getCode());
                    startBuilder.append("], reason: ");
                    startBuilder.append(httpResponse.getReason());
                    startBuilder.append(", \n header[");
                    startBuilder.append(httpResponse.getHeaders());
                    startBuilder.append("],\n body:[");
                    byte[] errorBody = httpResponse.getBody();
                    startBuilder.append(errorBody != null ? new String(errorBody, Charsets.b) : null);
                    startBuilder.append("] ");
                    logDebug$default(this, startBuilder.toString(), null, 1, null);
                    break requestLog;
                } catch (IOException ioException) {
                    errorBuilder = TextBuilder.startBuilder("url: ");
                    errorBuilder.append(build.getUrl());
                    errorBuilder.append(" , request: ");
                    errorBuilder.append(checkUpdateRequest);
                    errorBuilder.append(" \n error :");
                    errorBuilder.append(ioException);
                    errorBuilder.append(' ');
                } catch (TimeoutException timeoutException) {
                    errorBuilder = TextBuilder.startBuilder("url: ");
                    errorBuilder.append(build.getUrl());
                    errorBuilder.append(" , request: ");
                    errorBuilder.append(checkUpdateRequest);
                    errorBuilder.append(" \n error :");
                    errorBuilder.append(timeoutException);
                    errorBuilder.append("  ");
                }
                logDebug$default(this, errorBuilder.toString(), null, 1, null);
            }
            return new CheckUpdateConfigResponse(httpResponse != null ? Integer.valueOf(httpResponse.getCode()) : Integer.valueOf(-1), null, null, null, null, 30, null);
        } catch (Throwable th) {
            throw th;
        }
    }

    // Appends the encoded request body and the SDK version as query parameters.
    private final String appendParams(@NotNull String url, String params) {
        String baseUrl;
        StringBuilder builder = new StringBuilder();
        if (StringsKt__StringsKt.V2(url, "?", false, 2, null)) {
            baseUrl = url + '&';
        } else {
            baseUrl = url + '?';
        }
        builder.append(baseUrl);
        builder.append("body");
        builder.append('=');
        builder.append(params);
        builder.append("&cloudConfigVersion=2.4.2.1");
        return builder.toString();
    }

    private final void saveIntervalParams(HttpResponse response) {
        String minutes = String.valueOf(response.getHeaders().get("parting-product-minutes"));
        Logger2.info(this.logger, "partingProductMinutes", TextBuilder.concat("partingProductMinutes is ", minutes), null, null, 12, null);
        this.cloudConfigCtrl.getStorage().put(this.intervalParams, minutes);
    }

    @NotNull
    public final Logger2 getLogger() {
        return this.logger;
    }

    @NotNull
    public final CheckUpdateConfigResponse checkUpdate(@NotNull String checkUpdateUrl, @NotNull List<CheckUpdateConfigItem> items, int dimen) {
        Intrinsics.checkNotNullParameter(checkUpdateUrl, "checkUpdateUrl");
        Intrinsics.checkNotNullParameter(items, "items");
        MatchConditions conditions = this.matchConditions.forDimen(dimen);
        String osVersion = conditions.getOsVersion();
        String model = conditions.getModel();
        Integer sdkInt = conditions.getSdkInt();
        String region = conditions.getRegion();
        String country = conditions.getCountry();
        String carrier = conditions.getCarrier();
        Integer networkType = conditions.getNetworkType();
        String language = conditions.getLanguage();
        String timeZone = conditions.getTimeZone();
        Integer screenWidth = conditions.getScreenWidth();
        Integer screenHeight = conditions.getScreenHeight();
        SystemCondition condition = new SystemCondition(model, sdkInt, region, country, carrier, language, networkType, timeZone, osVersion, screenWidth, screenHeight, null, 2048, null);
        Map<String, String> extraParams = conditions.getExtraParams();
        return sendCheckUpdateRequest(checkUpdateUrl, new CheckUpdateConfigRequest(items, this.productId, condition, extraParams, null, 16, null));
    }
}
