package ralrivo.datasource;

import android.os.Build;
import android.text.TextUtils;

import com.heytap.common.Logger;
import com.heytap.nearx.tangramconfig.RalriVoCtrl;
import app.api.IIdProvider;
import com.heytap.nearx.tangramconfig.bean.BatchCheckUpdateConfigRequest;
import com.heytap.nearx.tangramconfig.bean.BatchCheckUpdateConfigResponse;
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigItem;
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigRequest;
import com.heytap.nearx.tangramconfig.bean.CheckUpdateConfigResponse;
import com.heytap.nearx.tangramconfig.bean.CommonSystemCondition;
import com.heytap.nearx.tangramconfig.bean.SystemCondition;
import com.heytap.nearx.tangramconfig.device.MatchConditions;
import com.heytap.nearx.tangramconfig.net.ICloudHttpClient;
import com.heytap.nearx.tangramconfig.net.IResponse;
import com.squareup.wire.ProtoAdapter;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import kotlin.Pair;
import kotlin.text.StringsKt;
import okio.ByteString;
import android.util.Base64;
import app.query.bean.GzipKt;
import com.heytap.nearx.tangramconfig.http.HttpRequest;
import com.heytap.nearx.tangramconfig.util.SharedPrefs;
import com.sdk.cloud.config.kit.KitInfo;

import app.common.TextBuilder;

public final class CheckUpdateRequestV5 {
    @NotNull
    private static final String HEADER_KEY = "X-PkgName";
    @NotNull
    public static final Companion Companion = new Companion(null);
    private final ICloudHttpClient client;
    private final RalriVoCtrl controller;
    private final String productId;
    private final MatchConditions matchConditions;
    @NotNull
    private final Logger logger;
    @NotNull
    private final IIdProvider provider;
    @NotNull
    private String pkgName;
    private final String errorCacheTimeKey;
    private final String errorCacheCodeKey;
    private final String errorCacheMessageKey;
    private final String INTERVAL_PARAMS;

    public CheckUpdateRequestV5(@NotNull ICloudHttpClient iCloudHttpClient, @NotNull RalriVoCtrl ralriVoCtrl, @NotNull String str, @NotNull MatchConditions matchConditions) {
        Intrinsics.checkNotNullParameter(iCloudHttpClient, "client");
        Intrinsics.checkNotNullParameter(ralriVoCtrl, "controller");
        Intrinsics.checkNotNullParameter(str, "productId");
        Intrinsics.checkNotNullParameter(matchConditions, "matchConditions");
        this.client = iCloudHttpClient;
        this.controller = ralriVoCtrl;
        this.productId = str;
        this.matchConditions = matchConditions;
        this.logger = ralriVoCtrl.getLogger();
        this.provider = ralriVoCtrl.getIdProvider();
        this.pkgName = "";
        this.errorCacheTimeKey = "error_cache_time";
        this.errorCacheCodeKey = "error_cache_code";
        this.errorCacheMessageKey = "error_cache_message";
        this.INTERVAL_PARAMS = TextBuilder.concat(str, "-intervalParameter");
    }

    @NotNull
    public final Logger getLogger() {
        return this.logger;
    }

    @NotNull
    public final String getPkgName() {
        return this.pkgName;
    }

    public final void setPkgName(@NotNull String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        this.pkgName = str;
    }

    @NotNull
    public final IIdProvider getProvider() {
        return this.provider;
    }

    @Nullable
    public final BatchCheckUpdateConfigResponse requestUpdateConfig(@NotNull String str, @NotNull List<CheckUpdateConfigItem> list, int dimen) {
        Intrinsics.checkNotNullParameter(str, "checkUpdateUrl");
        Intrinsics.checkNotNullParameter(list, "items");
        ArrayList<CheckUpdateConfigRequest> requestList = new ArrayList<>();
        print$default(this, TextBuilder.startBuilder("++ matchConditions : ").append(this.matchConditions).toString(), null, 1, null);
        this.pkgName = this.matchConditions.getPackageName();
        IIdProvider idProvider = this.provider;
        SystemCondition systemCondition = new SystemCondition(this.matchConditions.getPackageName(),
                this.matchConditions.getVersionCode(), this.matchConditions.getBuildNumber(),
                this.matchConditions.getChannelId(), this.matchConditions.getPlatformBrand(),
                this.matchConditions.getPlatformAndroidVersion(), this.matchConditions.getPlatformOsVersion(),
                this.matchConditions.getModel(), this.matchConditions.getAdg(), this.matchConditions.getPreview(),
                this.matchConditions.getRegionCode(), this.matchConditions.getWidth(), this.matchConditions.getHeight(),
                this.matchConditions.getVersionName(), idProvider != null ? idProvider.getDuid() : null, ByteString.EMPTY);
        CommonSystemCondition commonSystemCondition = new CommonSystemCondition(this.matchConditions.getModel(),
                this.matchConditions.getPlatformBrand(), idProvider != null ? idProvider.getImei() : null,
                idProvider != null ? idProvider.getOuid() : null, idProvider != null ? idProvider.getGuid() : null,
                Build.VERSION.RELEASE, this.controller.getOSVersion(), ByteString.EMPTY);
        print$default(this, TextBuilder.startBuilder("++ SystemCondition : ").append(systemCondition).toString(), null, 1, null);
        boolean hasUnfetchedConfig = false;
        ArrayList<CheckUpdateConfigItem> itemList = new ArrayList<>();
        for (CheckUpdateConfigItem checkUpdateConfigItem : list) {
            if (checkUpdateConfigItem != null) {
                itemList.add(new CheckUpdateConfigItem(checkUpdateConfigItem.config_code, checkUpdateConfigItem.version,
                        checkUpdateConfigItem.max_version, null, ByteString.EMPTY));
                Integer configVersion = checkUpdateConfigItem.max_version;
                if (configVersion != null && configVersion.intValue() == Integer.MIN_VALUE) {
                    Integer itemVersion = checkUpdateConfigItem.version;
                    if (itemVersion != null && itemVersion.intValue() == Integer.MIN_VALUE && !hasUnfetchedConfig) {
                        print$default(this, "++ batchRequestV2 : \u8bf4\u660e\u5b58\u5728\u672a\u62c9\u53d6\u8fc7\u7684\u914d\u7f6e,\u91cd\u7f6e\u8bf7\u6c42\u4ea7\u54c1\u7248\u672c", null, 1, null);
                        hasUnfetchedConfig = true;
                    }
                }
            }
        }
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        Pair<String, Integer> product = this.controller.productVersion();
        Integer productVersion = product != null ? product.getSecond() : Integer.valueOf(0);
        if (hasUnfetchedConfig) {
            productVersion = 0;
        }
        requestList.add(new CheckUpdateConfigRequest(itemList, systemCondition, this.productId, uuid,
                this.matchConditions.getCustomMap(), productVersion, ByteString.EMPTY));
        BatchCheckUpdateConfigRequest batchRequest = new BatchCheckUpdateConfigRequest(requestList, commonSystemCondition, ByteString.EMPTY);
        print$default(this, "++ batchRequestV2 : " + batchRequest, null, 1, null);
        return sendCheckUpdateRequest(str, batchRequest);
    }

    private final BatchCheckUpdateConfigResponse sendCheckUpdateRequest(String str, BatchCheckUpdateConfigRequest batchCheckUpdateConfigRequest) {
        try {
            if (shouldBlockRequest()) {
                print$default(this, "sendCheckUpdateRequest: \u8bf7\u6c42\u88ab\u5f02\u5e38\u7f13\u5b58\u5c4f\u853d\uff0c\u8df3\u8fc7\u672c\u6b21\u8bf7\u6c42", null, 1, null);
                return null;
            }
            print$default(this, TextBuilder.concat("sendCheckUpdateRequest url : ", toUrl(str, batchCheckUpdateConfigRequest)), null, 1, null);
            String kitPackage = KitInfo.packageName(this.controller.getContext());
            String extUrl;
            if (!TextUtils.isEmpty(kitPackage)) {
                Intrinsics.checkNotNullExpressionValue(kitPackage, "kitPkg");
                if (StringsKt.contains(kitPackage, this.pkgName, false)) {
                    extUrl = TextBuilder.startBuilder("?kitversion=").append(KitInfo.versionCode(this.controller.getContext())).toString();
                } else {
                    extUrl = "";
                }
            } else {
                extUrl = "";
            }
            print$default(this, TextBuilder.concat("sendCheckUpdateRequest extUrl : ", extUrl), null, 1, null);
            HttpRequest httpRequest = new HttpRequest.Builder().url(str + extUrl).addParam("body", toBody(batchCheckUpdateConfigRequest)).addParam("sdkVersion", "1211").addHeader(HEADER_KEY, this.pkgName).addHeader("Content-Type", "application/x-www-form-urlencoded").addHeader("Content-Encoding", "gzip").timeout(10000, 10000, -1).build();
            try {
                IResponse response = this.client.sendRequest(httpRequest);
                print$default(this, "sendCheckUpdateRequest batchResponse isSuccess : " + response.isSuccessful(), null, 1, null);
                checkResponse(response);
                if (response.isSuccessful() && response.body() != null) {
                    ProtoAdapter<BatchCheckUpdateConfigResponse> protoAdapter = BatchCheckUpdateConfigResponse.ADAPTER;
                    byte[] body = response.body();
                    Intrinsics.checkNotNull(body);
                    BatchCheckUpdateConfigResponse batchResponse = (BatchCheckUpdateConfigResponse) protoAdapter.decode(GzipKt.unGzip(body));
                    print$default(this, "url: " + httpRequest.getUrl() + " \n request: " + batchCheckUpdateConfigRequest + " \n response: " + batchResponse, null, 1, null);
                    Integer errorCode = batchResponse.error_code;
                    if (errorCode != null && errorCode.intValue() == 200) {
                        List<CheckUpdateConfigResponse> productList = batchResponse.product;
                        if (productList != null && productList.size() > 0) {
                            print$default(this, "batchResponse : " + batchResponse, null, 1, null);
                            print$default(this, "batchResponse productList : " + batchResponse.product, null, 1, null);
                            updateSpTimeParams(response);
                            CheckUpdateConfigResponse checkUpdateConfigResponse = batchResponse.product.get(0);
                        }
                    }
                    return batchResponse;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("url: ");
                sb.append(httpRequest.getUrl());
                sb.append(" , request: ");
                sb.append(batchCheckUpdateConfigRequest);
                sb.append(" \n error response: code[");
                sb.append(response.code());
                sb.append("], reason: ");
                sb.append(response.message());
                sb.append(", \n header[");
                sb.append(response.headers());
                sb.append("],\n body:[");
                byte[] errorBody = response.body();
                error$default(this, sb.append(errorBody != null ? new String(errorBody, kotlin.text.Charsets.UTF_8) : null).append("] ").toString(), null, 1, null);
            } catch (Throwable e) {
                error$default(this, TextBuilder.startBuilder("url: ").append(httpRequest.getUrl()).append(" , request: ").append(batchCheckUpdateConfigRequest).append(" \n error :").append(e).append("  ").toString(), null, 1, null);
            }
            return null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private final String toUrl(String str, BatchCheckUpdateConfigRequest batchCheckUpdateConfigRequest) throws IOException {
        try {
            byte[] bytes = BatchCheckUpdateConfigRequest.ADAPTER.encode(batchCheckUpdateConfigRequest);
            Intrinsics.checkNotNullExpressionValue(bytes, "ADAPTER.encode(requestV4)");
            return "host : " + str + "\nbody : " + encodeBody(GzipKt.gzip(bytes)) + "&sdkVersion=1211";
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private final String toBody(BatchCheckUpdateConfigRequest batchCheckUpdateConfigRequest) {
        try {
            byte[] bytes = BatchCheckUpdateConfigRequest.ADAPTER.encode(batchCheckUpdateConfigRequest);
            Intrinsics.checkNotNullExpressionValue(bytes, "ADAPTER.encode(requestV4)");
            return encodeBody(GzipKt.gzip(bytes));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    public static void print$default(CheckUpdateRequestV5 checkUpdateRequestV5, Object obj, String str, int mask, Object unused) {
        if ((mask & 1) != 0) {
            str = "Request";
        }
        checkUpdateRequestV5.print(obj, str);
    }

    private final void print(Object obj, String str) {
        this.logger.debug(str, String.valueOf(obj));
    }

    private final void updateSpTimeParams(IResponse response) {
        String valueOf = String.valueOf(response.headers().get("parting-product-minutes"));
        this.logger.debug("partingProductMinutes", TextBuilder.concat("partingProductMinutes is ", valueOf));
        this.controller.getDiscreteTimeManager().updateIntervalTimeParamsWithSP(this.INTERVAL_PARAMS, valueOf);
    }

    public static void error$default(CheckUpdateRequestV5 checkUpdateRequestV5, Object obj, String str, int mask, Object unused) {
        if ((mask & 1) != 0) {
            str = "Request";
        }
        checkUpdateRequestV5.error(obj, str);
    }

    private final void error(Object obj, String str) {
        this.logger.error(str, String.valueOf(obj));
    }

    private final void checkResponse(IResponse response) {
        try {
            if (response.isSuccessful()) {
                clearErrorCache();
            } else {
                cacheErrorInfo(response.code(), response.message());
            }
        } catch (Throwable e) {
            error$default(this, e, null, 1, null);
        }
    }

    private final boolean shouldBlockRequest() {
        long expireTime = SharedPrefs.getLong(this.errorCacheTimeKey, 0L);
        long currentTimeMillis = System.currentTimeMillis();
        print$default(this, TextBuilder.concatWithLong("shouldBlockRequest: expireTime ", expireTime, " currentTime ").append(currentTimeMillis).toString(), null, 1, null);
        if (expireTime > 0) {
            if (currentTimeMillis < expireTime) {
                String string = SharedPrefs.getString(this.errorCacheCodeKey);
                if (string == null) {
                    string = "unknown";
                }
                String string2 = SharedPrefs.getString(this.errorCacheMessageKey);
                if (string2 == null) {
                    string2 = "unknown";
                }
                long remainingTime = expireTime - currentTimeMillis;
                print$default(this, "shouldBlockRequest: \u5f02\u5e38\u7f13\u5b58\u672a\u8fc7\u671f\uff0c\u5c4f\u853d\u8bf7\u6c42\u3002\u9519\u8bef\u7801: " + string + ", \u9519\u8bef\u4fe1\u606f: " + string2 + ", \u5269\u4f59\u5c4f\u853d\u65f6\u95f4: " + remainingTime + "ms", null, 1, null);
                return true;
            }
            clearErrorCache();
            print$default(this, "shouldBlockRequest: \u5f02\u5e38\u7f13\u5b58\u5df2\u8fc7\u671f\uff0c\u6e05\u9664\u7f13\u5b58\u5e76\u5141\u8bb8\u8bf7\u6c42", null, 1, null);
        }
        return false;
    }

    private final void cacheErrorInfo(int errorCode, String errorMessage) {
        long currentTimeMillis = System.currentTimeMillis();
        String string = SharedPrefs.getString("strategy");
        long backoffTime = 120;
        if (!(string == null || string.length() == 0)) {
            try {
                backoffTime = Long.parseLong(string.trim());
            } catch (Exception e) {
            }
        }
        int nextInt = new Random().nextInt((int) (1 + backoffTime));
        print$default(this, "cacheErrorInfo: randomBackoffTime " + nextInt + " backoffTime " + backoffTime, null, 1, null);
        long expireTime = currentTimeMillis + ((long) nextInt);
        SharedPrefs.putLong(this.errorCacheTimeKey, expireTime);
        SharedPrefs.putString(this.errorCacheCodeKey, String.valueOf(errorCode));
        SharedPrefs.putString(this.errorCacheMessageKey, errorMessage == null ? "Unknown error" : errorMessage);
        print$default(this, "cacheErrorInfo: \u7f13\u5b58\u5f02\u5e38\u4fe1\u606f - \u5f53\u524d\u65f6\u95f4: " + currentTimeMillis + ", \u5230\u671f\u65f6\u95f4: " + expireTime + ", \u6700\u5927\u5c4f\u853d\u65f6\u957f: " + backoffTime + "ms, \u968f\u673a\u5c4f\u853d\u65f6\u957f: " + nextInt + "ms, \u9519\u8bef\u7801: " + errorCode + ", \u9519\u8bef\u4fe1\u606f: " + errorMessage, null, 1, null);
    }

    private final void clearErrorCache() {
        SharedPrefs.putLong(this.errorCacheTimeKey, 0L);
        SharedPrefs.putString(this.errorCacheCodeKey, "");
        SharedPrefs.putString(this.errorCacheMessageKey, "");
        print$default(this, "clearErrorCache: \u6e05\u9664\u5f02\u5e38\u7f13\u5b58", null, 1, null);
    }

    /**
     * The form value of the request body: Base64 of the gzipped message.
     */
    private static String encodeBody(byte[] gzipped) {
        return Base64.encodeToString(gzipped, Base64.NO_WRAP);
    }

    // Rethrows the given throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
