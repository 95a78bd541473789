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

import d.c0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;

import kotlin.Pair;
import kotlin.text.StringsKt__StringsKt;

import app.common.TextBuilder;

@c0(d1 = "\0l\n\u0002\u0018\u0002\n\u0002\u0010\0\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0006\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\t\u0018\0 82\u00020\u0001:\u00018B%\u0012\u0006\u0010\u0002\u001a\u00020\u0003\u0012\u0006\u0010\u0004\u001a\u00020\u0005\u0012\u0006\u0010\u0006\u001a\u00020\u0007\u0012\u0006\u0010\b\u001a\u00020\t\u00a2\u0006\u0002\u0010\nJ\u001a\u0010\u001c\u001a\u00020\u001d2\u0006\u0010\u001e\u001a\u00020\u001f2\b\u0010 \u001a\u0004\u0018\u00010\u0007H\u0002J\u0010\u0010!\u001a\u00020\u001d2\u0006\u0010\"\u001a\u00020#H\u0002J\b\u0010$\u001a\u00020\u001dH\u0002J&\u0010%\u001a\u0004\u0018\u00010&2\u0006\u0010'\u001a\u00020\u00072\f\u0010(\u001a\b\u0012\u0004\u0012\u00020*0)2\u0006\u0010+\u001a\u00020\u001fJ\u001a\u0010,\u001a\u0004\u0018\u00010&2\u0006\u0010'\u001a\u00020\u00072\u0006\u0010-\u001a\u00020.H\u0002J\b\u0010/\u001a\u000200H\u0002J\u0010\u00101\u001a\u00020\u00072\u0006\u00102\u001a\u00020.H\u0002J\u0018\u00103\u001a\u00020\u00072\u0006\u0010'\u001a\u00020\u00072\u0006\u00102\u001a\u00020.H\u0002J\u0010\u00104\u001a\u00020\u001d2\u0006\u0010\"\u001a\u00020#H\u0002J\u0016\u00105\u001a\u00020\u001d*\u00020\u00012\b\b\u0002\u00106\u001a\u00020\u0007H\u0002J\u0016\u00107\u001a\u00020\u001d*\u00020\u00012\b\b\u0002\u00106\u001a\u00020\u0007H\u0002R\u000e\u0010\u000b\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0002\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\u0004\u001a\u00020\u0005X\u0082\u0004\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0007X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0007X\u0082D\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0007X\u0082D\u00a2\u0006\u0002\n\0R\u0011\u0010\u000f\u001a\u00020\u0010\u00a2\u0006\b\n\0\u001a\u0004\b\u0011\u0010\u0012R\u000e\u0010\b\u001a\u00020\tX\u0082\u0004\u00a2\u0006\u0002\n\0R\u001a\u0010\u0013\u001a\u00020\u0007X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0014\u0010\u0015\"\u0004\b\u0016\u0010\u0017R\u000e\u0010\u0006\u001a\u00020\u0007X\u0082\u0004\u00a2\u0006\u0002\n\0R\u0011\u0010\u0018\u001a\u00020\u0019\u00a2\u0006\b\n\0\u001a\u0004\b\u001a\u0010\u001b\u00a8\u00069", d2 = {"Lcom/heytap/nearx/tangramconfig/datasource/CheckUpdateRequestV5;",
        "", "client", "Lcom/heytap/nearx/tangramconfig/net/ICloudHttpClient;", "controller",
        "Lcom/heytap/nearx/tangramconfig/RalriVoCtrl;", "productId", "", "matchConditions",
        "Lcom/heytap/nearx/tangramconfig/device/MatchConditions;",
        "(Lcom/heytap/nearx/tangramconfig/net/ICloudHttpClient;Lcom/heytap/nearx/tangramconfig/RalriVoCtrl;Ljava/lang/String;Lcom/heytap/nearx/tangramconfig/device/MatchConditions;)V",
        "INTERVAL_PARAMS", "errorCacheCodeKey", "errorCacheMessageKey", "errorCacheTimeKey", "logger",
        "Lcom/heytap/common/Logger;", "getLogger", "()Lcom/heytap/common/Logger;", "pkgName", "getPkgName",
        "()Ljava/lang/String;", "setPkgName", "(Ljava/lang/String;)V", "provider",
        "Lcom/heytap/nearx/tangramconfig/api/IIdProvider;", "getProvider",
        "()Lcom/heytap/nearx/tangramconfig/api/IIdProvider;", "cacheErrorInfo", "", "errorCode", "", "errorMessage",
        "checkResponse", "response", "Lcom/heytap/nearx/tangramconfig/net/IResponse;", "clearErrorCache",
        "requestUpdateConfig", "Lcom/heytap/nearx/tangramconfig/bean/BatchCheckUpdateConfigResponse;", "checkUpdateUrl",
        "items", "", "Lcom/heytap/nearx/tangramconfig/bean/CheckUpdateConfigItem;", "dimen", "sendCheckUpdateRequest",
        "checkUpdateRequest", "Lcom/heytap/nearx/tangramconfig/bean/BatchCheckUpdateConfigRequest;",
        "shouldBlockRequest", "", "toBody", "requestV4", "toUrl", "updateSpTimeParams", "error", "tag", "print",
        "Companion", "com.heytap.nearx.tangramconfig"}, k = 1, mv = {1, 7, 1}, xi = 48)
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
        this.logger = ralriVoCtrl.k0();
        this.provider = ralriVoCtrl.h0();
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
        ArrayList requestList = new ArrayList();
        CheckUpdateConfigRequest.a_2 requestBuilder = new CheckUpdateConfigRequest.a_2();
        print$default(this, TextBuilder.startBuilder("++ matchConditions : ").append(this.matchConditions).toString(), null, 1, null);
        this.pkgName = this.matchConditions.x();
        SystemCondition.a_2 systemConditionBuilder = new SystemCondition.a_2();
        systemConditionBuilder.f(this.matchConditions.s());
        systemConditionBuilder.h(this.matchConditions.t());
        systemConditionBuilder.i(this.matchConditions.u());
        systemConditionBuilder.l(this.matchConditions.x());
        systemConditionBuilder.p(this.matchConditions.B());
        systemConditionBuilder.q(this.matchConditions.D());
        systemConditionBuilder.t(this.matchConditions.H());
        systemConditionBuilder.o(this.matchConditions.A());
        systemConditionBuilder.m(this.matchConditions.y());
        systemConditionBuilder.n = this.matchConditions.G();
        systemConditionBuilder.o = this.matchConditions.F();
        systemConditionBuilder.p = this.matchConditions.E();
        IIdProvider idProvider = this.provider;
        systemConditionBuilder.q = idProvider != null ? idProvider.c() : null;
        CommonSystemCondition.a_2 commonSystemCondition = new CommonSystemCondition.a_2();
        IIdProvider idProvider2 = this.provider;
        commonSystemCondition.f = idProvider2 != null ? idProvider2.a() : null;
        IIdProvider idProvider3 = this.provider;
        commonSystemCondition.e = idProvider3 != null ? idProvider3.b() : null;
        IIdProvider idProvider4 = this.provider;
        commonSystemCondition.g = idProvider4 != null ? idProvider4.d() : null;
        commonSystemCondition.d = this.matchConditions.w();
        commonSystemCondition.c = this.matchConditions.z();
        commonSystemCondition.h = Build.VERSION.RELEASE;
        commonSystemCondition.i = this.controller.m0();
        print$default(this, TextBuilder.startBuilder("++ SystemCondition : ").append(systemConditionBuilder.c()).toString(), null, 1, null);
        boolean hasUnfetchedConfig = false;
        ArrayList<CheckUpdateConfigItem> itemList = new ArrayList<>();
        for (CheckUpdateConfigItem checkUpdateConfigItem : list) {
            if (checkUpdateConfigItem != null) {
                CheckUpdateConfigItem.a_2 itemBuilder = new CheckUpdateConfigItem.a_2();
                itemBuilder.g(checkUpdateConfigItem.config_code);
                Integer version = checkUpdateConfigItem.version;
                if (version != null) {
                    itemBuilder.i(version.intValue());
                }
                itemBuilder.e = checkUpdateConfigItem.config_version;
                itemList.add(itemBuilder.c());
                Integer configVersion = checkUpdateConfigItem.config_version;
                if (configVersion != null && configVersion.intValue() == Integer.MIN_VALUE) {
                    Integer itemVersion = checkUpdateConfigItem.version;
                    if (itemVersion != null && itemVersion.intValue() == Integer.MIN_VALUE && !hasUnfetchedConfig) {
                        print$default(this, "++ batchRequestV2 : \u8bf4\u660e\u5b58\u5728\u672a\u62c9\u53d6\u8fc7\u7684\u914d\u7f6e,\u91cd\u7f6e\u8bf7\u6c42\u4ea7\u54c1\u7248\u672c", null, 1, null);
                        hasUnfetchedConfig = true;
                    }
                }
            }
        }
        requestBuilder.h(itemList);
        requestBuilder.l(systemConditionBuilder.c());
        requestBuilder.d = this.productId;
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        requestBuilder.k(uuid);
        requestBuilder.f.putAll(this.matchConditions.v());
        Pair<String, Integer> product = this.controller.f();
        requestBuilder.j(product != null ? product.getSecond() : Integer.valueOf(0));
        if (hasUnfetchedConfig) {
            requestBuilder.j(0);
        }
        requestList.add(requestBuilder.c());
        BatchCheckUpdateConfigRequest.a_2 batchBuilder = new BatchCheckUpdateConfigRequest.a_2();
        batchBuilder.c_4.addAll(requestList);
        batchBuilder.g(commonSystemCondition.c());
        print$default(this, "++ batchRequestV2 : " + batchBuilder.c(), null, 1, null);
        BatchCheckUpdateConfigRequest batchRequest = batchBuilder.c();
        Intrinsics.checkNotNullExpressionValue(batchRequest, "batchRequestV2.build()");
        return sendCheckUpdateRequest(str, batchRequest);
    }

    private final BatchCheckUpdateConfigResponse sendCheckUpdateRequest(String str, BatchCheckUpdateConfigRequest batchCheckUpdateConfigRequest) {
        try {
            if (shouldBlockRequest()) {
                print$default(this, "sendCheckUpdateRequest: \u8bf7\u6c42\u88ab\u5f02\u5e38\u7f13\u5b58\u5c4f\u853d\uff0c\u8df3\u8fc7\u672c\u6b21\u8bf7\u6c42", null, 1, null);
                return null;
            }
            print$default(this, TextBuilder.concat("sendCheckUpdateRequest url : ", toUrl(str, batchCheckUpdateConfigRequest)), null, 1, null);
            String kitPackage = com.heytap.mspsdk.core.e_2.i(this.controller.V()).j();
            String extUrl;
            if (!TextUtils.isEmpty(kitPackage)) {
                Intrinsics.checkNotNullExpressionValue(kitPackage, "kitPkg");
                if (StringsKt__StringsKt.V2(kitPackage, this.pkgName, false, 2, null)) {
                    extUrl = TextBuilder.startBuilder("?kitversion=").append(com.heytap.mspsdk.core.e_2.i(this.controller.V()).k()).toString();
                } else {
                    extUrl = "";
                }
            } else {
                extUrl = "";
            }
            print$default(this, TextBuilder.concat("sendCheckUpdateRequest extUrl : ", extUrl), null, 1, null);
            c.h.f.d.w.b_2 httpRequest = new c.h.f.d.w.b_2.a_2().h(str + extUrl).c("body", toBody(batchCheckUpdateConfigRequest)).b(HEADER_KEY, this.pkgName).b("Content-Type", "application/x-www-form-urlencoded").b("Content-Encoding", "gzip").f(10000, 10000, -1).d();
            try {
                IResponse response = this.client.a(httpRequest);
                print$default(this, "sendCheckUpdateRequest batchResponse isSuccess : " + response.g(), null, 1, null);
                checkResponse(response);
                if (response.g() && response.a() != null) {
                    ProtoAdapter<BatchCheckUpdateConfigResponse> protoAdapter = BatchCheckUpdateConfigResponse.ADAPTER;
                    byte[] body = response.a();
                    Intrinsics.checkNotNull(body);
                    BatchCheckUpdateConfigResponse batchResponse = (BatchCheckUpdateConfigResponse) protoAdapter.i(c.h.f.d.n.i_2.k(body));
                    print$default(this, "url: " + httpRequest.e() + " \n request: " + batchCheckUpdateConfigRequest + " \n response: " + batchResponse, null, 1, null);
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
                sb.append(httpRequest.e());
                sb.append(" , request: ");
                sb.append(batchCheckUpdateConfigRequest);
                sb.append(" \n error response: code[");
                sb.append(response.d());
                sb.append("], reason: ");
                sb.append(response.f());
                sb.append(", \n header[");
                sb.append(response.e());
                sb.append("],\n body:[");
                byte[] errorBody = response.a();
                error$default(this, sb.append(errorBody != null ? new String(errorBody, d.v2.d_2.b) : null).append("] ").toString(), null, 1, null);
            } catch (Throwable e) {
                error$default(this, TextBuilder.startBuilder("url: ").append(httpRequest.e()).append(" , request: ").append(batchCheckUpdateConfigRequest).append(" \n error :").append(e).append("  ").toString(), null, 1, null);
            }
            return null;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private final String toUrl(String str, BatchCheckUpdateConfigRequest batchCheckUpdateConfigRequest) throws IOException {
        try {
            c.h.f.d.e0.b_2.e_2 encryptor = c.h.f.d.e0.b_2.g();
            byte[] bytes = BatchCheckUpdateConfigRequest.ADAPTER.encode(batchCheckUpdateConfigRequest);
            Intrinsics.checkNotNullExpressionValue(bytes, "ADAPTER.encode(requestV4)");
            return "host : " + str + "\nbody : " + encryptor.g(c.h.f.d.n.i_2.a(bytes)) + "&sdkVersion=1211";
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    private final String toBody(BatchCheckUpdateConfigRequest batchCheckUpdateConfigRequest) {
        try {
            c.h.f.d.e0.b_2.e_2 encryptor = c.h.f.d.e0.b_2.g();
            byte[] bytes = BatchCheckUpdateConfigRequest.ADAPTER.encode(batchCheckUpdateConfigRequest);
            Intrinsics.checkNotNullExpressionValue(bytes, "ADAPTER.encode(requestV4)");
            return TextBuilder.concat3("body=", encryptor.g(c.h.f.d.n.i_2.a(bytes)), "&sdkVersion=1211");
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
        Logger.b(this.logger, str, String.valueOf(obj), null, null, 12, null);
    }

    private final void updateSpTimeParams(IResponse response) {
        String valueOf = String.valueOf(response.e().get("parting-product-minutes"));
        Logger.b(this.logger, "partingProductMinutes", TextBuilder.concat("partingProductMinutes is ", valueOf), null, null, 12, null);
        this.controller.b0().j(this.INTERVAL_PARAMS, valueOf);
    }

    public static void error$default(CheckUpdateRequestV5 checkUpdateRequestV5, Object obj, String str, int mask, Object unused) {
        if ((mask & 1) != 0) {
            str = "Request";
        }
        checkUpdateRequestV5.error(obj, str);
    }

    private final void error(Object obj, String str) {
        Logger.d(this.logger, str, String.valueOf(obj), null, null, 12, null);
    }

    private final void checkResponse(IResponse response) {
        try {
            if (response.g()) {
                clearErrorCache();
            } else {
                cacheErrorInfo(response.d(), response.f());
            }
        } catch (Throwable e) {
            error$default(this, e, null, 1, null);
        }
    }

    private final boolean shouldBlockRequest() {
        long expireTime = c.h.f.d.e0.e_2.a.a(this.errorCacheTimeKey, 0L);
        long currentTimeMillis = System.currentTimeMillis();
        print$default(this, TextBuilder.concatWithLong("shouldBlockRequest: expireTime ", expireTime, " currentTime ").append(currentTimeMillis).toString(), null, 1, null);
        if (expireTime > 0) {
            if (currentTimeMillis < expireTime) {
                String string = c.h.f.d.e0.e_2.a.c(this.errorCacheCodeKey);
                if (string == null) {
                    string = "unknown";
                }
                String string2 = c.h.f.d.e0.e_2.a.c(this.errorCacheMessageKey);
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
        String string = c.h.f.d.e0.e_2.a.c("strategy");
        long backoffTime = 120;
        if (!(string == null || string.length() == 0)) {
            try {
                backoffTime = c.h.f.d.d0.d_2.a.c(string).a();
            } catch (Exception e) {
            }
        }
        int nextInt = new Random().nextInt((int) (1 + backoffTime));
        print$default(this, "cacheErrorInfo: randomBackoffTime " + nextInt + " backoffTime " + backoffTime, null, 1, null);
        long expireTime = currentTimeMillis + ((long) nextInt);
        c.h.f.d.e0.e_2 spHelper = c.h.f.d.e0.e_2.a;
        spHelper.h(this.errorCacheTimeKey, expireTime);
        spHelper.i(this.errorCacheCodeKey, String.valueOf(errorCode));
        spHelper.i(this.errorCacheMessageKey, errorMessage == null ? "Unknown error" : errorMessage);
        print$default(this, "cacheErrorInfo: \u7f13\u5b58\u5f02\u5e38\u4fe1\u606f - \u5f53\u524d\u65f6\u95f4: " + currentTimeMillis + ", \u5230\u671f\u65f6\u95f4: " + expireTime + ", \u6700\u5927\u5c4f\u853d\u65f6\u957f: " + backoffTime + "ms, \u968f\u673a\u5c4f\u853d\u65f6\u957f: " + nextInt + "ms, \u9519\u8bef\u7801: " + errorCode + ", \u9519\u8bef\u4fe1\u606f: " + errorMessage, null, 1, null);
    }

    private final void clearErrorCache() {
        c.h.f.d.e0.e_2 spHelper = c.h.f.d.e0.e_2.a;
        spHelper.h(this.errorCacheTimeKey, 0L);
        spHelper.i(this.errorCacheCodeKey, "");
        spHelper.i(this.errorCacheMessageKey, "");
        print$default(this, "clearErrorCache: \u6e05\u9664\u5f02\u5e38\u7f13\u5b58", null, 1, null);
    }

    // Rethrows the given throwable unchanged without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    @c0(d1 = "\0\u0012\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\0\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0082T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0005", d2 = {"Lcom/heytap/nearx/tangramconfig/datasource/CheckUpdateRequestV5$Companion;",
            "", "()V", "HEADER_KEY", "", "com.heytap.nearx.tangramconfig"}, k = 1, mv = {1, 7, 1}, xi = 48)
    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }
}
