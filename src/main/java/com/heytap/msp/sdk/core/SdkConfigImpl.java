/*
 * Decides whether SDK requests should be routed through the app, using two stores of settings: a
 * global config object and per-business routing records. Each store is cached in memory, backed by
 * its own PrefsHelper file, and filled on first use by a double-checked init. Refreshes go through
 * doPostRequest, which asks a ConfigNetStrategy throttle for permission, posts asynchronously, and
 * hands the reply to a callback. That callback writes the result to prefs first and then to
 * memory. Routing answers always come from the cache, so a refresh triggered by a lookup only
 * affects later lookups.
 */
package com.heytap.msp.sdk.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.heytap.msp.bean.BaseRequest;
import com.heytap.msp.bean.GlobalConfig;
import com.heytap.msp.bean.ServerResponseObject;
import com.heytap.msp.sdk.base.common.Constants;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.AppInfoUtil;
import com.heytap.msp.sdk.base.common.util.DataMasker;
import com.heytap.msp.sdk.base.common.util.JsonUtil;
import com.heytap.msp.sdk.base.common.util.PrefsHelper;
import com.heytap.msp.sdk.base.common.util.SystemUtil;
import com.heytap.msp.sdk.base.interfaces.ISdkConfig;
import com.heytap.msp.sdk.bean.Compatible;
import com.heytap.msp.sdk.bean.CompatibleBizInfo;
import com.heytap.msp.sdk.bean.CompatibleBizRequest;
import com.heytap.msp.sdk.bean.CompatibleInfo;
import com.heytap.msp.sdk.common.statics.StatHelper;
import com.heytap.msp.sdk.common.utils.ApiUtil;
import com.heytap.msp.sdk.common.utils.OkHttpUtil;
import com.heytap.msp.sdk.common.utils.SdkUtil;

import com.alibaba.fastjson.TypeReference;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class SdkConfigImpl implements ISdkConfig {

    private static final String TAG = "SdkConfigImpl";
    private static final String TAG_STRATEGY = "SdkConfigImpl.ConfigNetStrategy";
    /**
     * These key names are shared by both ConfigNetStrategy instances and tryToReqGlobalConfig.
     * Each strategy writes to its own prefs file, so the compatible and config throttles never
     * overwrite each other's timestamps.
     */
    private static final String SP_NAME_LAST_REQ_SUC_TIME = "sp_name_last_req_suc_time";
    private static final String SP_NAME_LAST_REQ_TIME = "sp_name_last_req_time";
    private static final String SP_NAME_FIRST_CALL_TIME = "sp_name_first_call_time";
    private static final String SP_NAME_FIRST_REQ_DELAY_TIME = "sp_name_first_req_delay_time";
    // minimum interval between two real requests: 3 hours
    private static final long RETRY_INTERVAL = 10800000L;
    // upper bound of the random delay before the very first request: 10 minutes
    private static final int RANDOM_INIT_DELAY = 600000;

    private Context mContext;
    /**
     * Holds per-business routing records under keys built by SdkUtil.keyOfCompatible, with four
     * entries per bizNo, plus the compatible throttle's timestamps.
     */
    private PrefsHelper compatibleSp;
    /**
     * Holds every GlobalConfig field under its Java field name, the last success time and the
     * config throttle's timestamps.
     */
    private PrefsHelper configSp;
    /**
     * Serves as both the "loaded" flag and the lock monitor for initGlobalConfig; compatibleInited
     * plays the same two roles for initCompatibleInfo.
     */
    private AtomicBoolean configInited = new AtomicBoolean(false);
    private AtomicBoolean compatibleInited = new AtomicBoolean(false);

    /**
     * Volatile so that a config replaced from a network callback is seen by readers. It holds
     * plain defaults until initGlobalConfig swaps in the persisted values.
     */
    private volatile GlobalConfig mConfig = new GlobalConfig();
    /**
     * Keyed by bizNo, which is the value of an SDK_MODULE_ meta-data entry. A concurrent map is
     * used because response callbacks put entries while readers iterate.
     */
    private Map<String, CompatibleInfoWrapper> compatibleInfoMap = new ConcurrentHashMap<>();

    /**
     * Filled by initCompatibleInfo or lazily by isNeedPrestartAppBySdkMeta, so the package manager
     * is queried at most once when the lookup succeeds.
     */
    private ApplicationInfo applicationInfo = null;

    private volatile ConfigNetStrategy configNetStrategy;
    private volatile ConfigNetStrategy compatibleNetStrategy;

    /**
     * Only creates the stores and throttles; no prefs are read until one of the init methods runs.
     */
    public SdkConfigImpl(Context context) {
        this.mContext = context;
        this.compatibleSp = new PrefsHelper(context, "compatible",
            Context.MODE_PRIVATE);
        this.configSp = new PrefsHelper(mContext, "msp_config", Context.MODE_PRIVATE);

        this.compatibleNetStrategy = new ConfigNetStrategy(compatibleSp);
        this.configNetStrategy = new ConfigNetStrategy(configSp);
    }

    @Override
    public GlobalConfig getGlobalConfig() {
        // The first call loads persisted values; later calls just return the current volatile
        // reference.
        return loadGlobalConfig();
    }

    @Override
    public boolean hasUseAppBiz() {
        // Going through getCompatibleInfoMap forces the lazy load, so a fresh instance still
        // answers from persisted records.
        Map<String, CompatibleInfoWrapper> compatibleInfoMap = getCompatibleInfoMap();
        if (compatibleInfoMap.isEmpty()) {
            return false;
        }
        Collection<CompatibleInfoWrapper> values = compatibleInfoMap.values();
        if (values.isEmpty()) {
            return false;
        }

        boolean hasUseApp = false;
        // Returns true as soon as any record is both recorded and routed to the app. For {A:
        // recorded, not app; B: recorded, app}, A leaves the flag false and B returns true.
        for (CompatibleInfoWrapper value : values) {
            if (value == null) {
                continue;
            }
            if (value.isRecorded && value.isUseApp) {
                hasUseApp = true;
            } else {
                hasUseApp = false;
            }
            if (hasUseApp) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initCompatibleInfo() {

        // Fast path without the lock once loading is done.
        if (compatibleInited.get()) {
            return;
        }

        // Returns before setting the flag, so the brand check is repeated on every later call and
        // the map stays empty while it fails.
        if (!SystemUtil.isOwnBrand()) {
            return;
        }

        // Re-checks under the lock so only one thread builds the map; waiting threads then return
        // on the second check.
        synchronized (compatibleInited) {
            if (compatibleInited.get()) {
                return;
            }

            // Records the first-call time and random delay on the very first run, before any
            // request can be throttled against them.
            compatibleNetStrategy.init();

            if (!compatibleInfoMap.isEmpty()) {
                compatibleInfoMap.clear();
            }

            // Fetches meta-data with GET_META_DATA and caches the result for
            // isNeedPrestartAppBySdkMeta.
            ApplicationInfo info = null;
            try {
                info = mContext.getPackageManager()
                    .getApplicationInfo(mContext.getPackageName(),
                        PackageManager.GET_META_DATA);
                applicationInfo = info;
            } catch (PackageManager.NameNotFoundException e) {
                MspLog.e(TAG, e);
            }
            if (info.metaData != null) {
                // Each meta-data key starting with SDK_MODULE_ declares one business; its value
                // becomes the map key. For example, SDK_MODULE_X = "1001" yields the entry "1001".
                for (String key : info.metaData.keySet()) {
                    if (!TextUtils.isEmpty(key) && key.startsWith("SDK_MODULE_")) {
                        String value = info.metaData.get(key).toString();
                        // When two keys carry the same value, the first one seen wins.
                        if (!TextUtils.isEmpty(value) && !compatibleInfoMap.containsKey(value)) {
                            // If nothing is stored, the defaults give a record that is not
                            // recorded, has time 0 and expiry 0, and is not routed to the app. The
                            // first lookup of such a record triggers a server request.
                            boolean isRecorded = compatibleSp.getValue(
                                SdkUtil.keyOfCompatible(value, Constants.CompatibleInfo.KeyType.Record), false);
                            long recordTime = compatibleSp.getValue(
                                SdkUtil.keyOfCompatible(value, Constants.CompatibleInfo.KeyType.Record_Time), 0L);
                            long expireTime = compatibleSp.getValue(
                                SdkUtil.keyOfCompatible(value, Constants.CompatibleInfo.KeyType.Expire), 0L);
                            boolean isUseApp = compatibleSp.getValue(
                                SdkUtil.keyOfCompatible(value, Constants.CompatibleInfo.KeyType.Route), false);
                            CompatibleInfoWrapper wrapper;

                            wrapper = new CompatibleInfoWrapper(isRecorded, recordTime, expireTime, isUseApp);

                            this.compatibleInfoMap.put(value, wrapper);
                        }
                    }
                }
            }

            MspLog.a(TAG, () -> compatibleInfoToString());
            // The flag is set only after the map is filled, so fast-path callers never see a
            // half-built map.
            compatibleInited.set(true);
        }
    }

    @Override
    public void initOnSubThread() {
        // Runs both lazy loads eagerly, global config first; once they succeed, later calls to
        // either are cheap no-ops.
        initGlobalConfig();
        initCompatibleInfo();
    }

    @Override
    public boolean isNeedPrestartAppBySdkMeta() {
        if (applicationInfo == null) {
            try {
                applicationInfo = mContext.getPackageManager()
                        .getApplicationInfo(mContext.getPackageName(),
                                PackageManager.GET_META_DATA);

            } catch (PackageManager.NameNotFoundException e) {
                MspLog.e(TAG, e);
            }
        }
        if (applicationInfo != null && applicationInfo.metaData != null) {
            // Any meta-data key ending in _NEED_PRESTART_APP whose value parses to 1 makes this
            // return true. A value of "0" keeps the scan going, and no match returns false.
            for (String key : applicationInfo.metaData.keySet()) {
                if (!TextUtils.isEmpty(key) && key.endsWith("_NEED_PRESTART_APP")) {
                    String value = applicationInfo.metaData.get(key).toString();
                    MspLog.j(TAG, "meta val " + value);
                    if (!TextUtils.isEmpty(value) && 1 == Integer.parseInt(value)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean shouldUseApp(BaseRequest request) {
        MspLog.b(TAG, new StringBuilder().append("shouldUseApp() compatibleRequest:")
                .append(request.toString()).toString());

        // The reason is only logged. In both fallback branches the method answers true, meaning
        // "use the app".
        String noUseReason = "";
        if (!SystemUtil.isOwnBrand()) {
            noUseReason = "not own brand";
        } else if (TextUtils.isEmpty(request.getOriginAppPackageName())) {
            noUseReason = "origin app pkg is null";
        } else {
            // Only here can the answer be false: checkCompatibleRecord defaults to false and
            // returns the cached route when a record exists.
            return checkCompatibleRecord(request);
        }

        MspLog.j(TAG, noUseReason);
        return true;
    }

    @Override
    public void tryToReqGlobalConfig() {
        // A missing success time reads as 0, so the first run always counts as expired.
        long lastReqSucTime = configSp.getValue(SP_NAME_LAST_REQ_SUC_TIME, 0L);
        // expireIn is in seconds. With expireIn 3600 and a success two hours ago, 7,200,000 >
        // 3,600,000, so the config is expired. abs also treats a clock moved backwards as elapsed
        // time.
        final boolean isExpire =
                (Math.abs(System.currentTimeMillis() - lastReqSucTime) > (loadGlobalConfig().getExpireIn() * 1000L));
        MspLog.a(TAG, () -> configExpireLog(isExpire));

        if (isExpire) {
            // Even when expired, the request can still be held back by configNetStrategy inside
            // doPostRequest.
            reqGlobalConfig();
        }
    }

    private void statisticsNetCall(final long start, final Call call, final boolean isSuccess, final Response response,
            final Exception e) {

        try {
            // Falls back to "unknown" whenever any part of the URL chain is null.
            final String u = (null == call || null == call.request() || null == call.request().url()
                    || null == call.request().url().url().toString()) ? "unknown" : call
                    .request().url().url().toString();

            final long d = System.currentTimeMillis() - start;
            // -1 marks "no response", which is what the failure callbacks and the null-response
            // paths pass in.
            final int c = null != response ? response.code() : -1;
            if (null == response || !response.isSuccessful()) {
                MspLog.c(TAG, "statisticsNetCall() fail, code=" + c + ", u=" + u);
            }

            StatHelper.onNet(mContext, u, String.valueOf(c), d, isSuccess);

        } catch (Exception s) {
            MspLog.c(TAG, new StringBuilder().append("statisticsNetCall: ").append(s.getMessage()).toString());
        }
    }

    private void putCompatibleInfo(String type, CompatibleInfoWrapper info) {
        // Loads first so that a later first-time initCompatibleInfo cannot clear this freshly
        // fetched entry.
        initCompatibleInfo();
        this.compatibleInfoMap.put(type, info);
    }

    private void setConfig(GlobalConfig response) {
        // Loads first for the same reason: otherwise a later initGlobalConfig would overwrite the
        // server config with the persisted one.
        initGlobalConfig();
        this.mConfig = response;
    }

    private void reqBizComp(CompatibleInfo compatible, CompatibleBizInfo bizInfo) {
        MspLog.b(TAG, "reqBizComp called");
        final long start = System.currentTimeMillis();

        CompatibleBizRequest rq = new CompatibleBizRequest(compatible, bizInfo);
        // Shares compatibleNetStrategy with every bizNo, so a request for one business blocks
        // requests for all others until the interval passes.
        doPostRequest(ApiUtil.getCompatibleUrl(), rq, compatibleNetStrategy, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                MspLog.c(TAG, new StringBuilder().append("reqBizComp.onFailure, error: ")
                        .append(e.getMessage()).toString());
                statisticsNetCall(start, call, false, null, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                MspLog.b(TAG, "reqBizComp onResponse called");
                boolean isSuccess = false;
                Exception exception = null;
                // the response is only reported to the statistics when a body was received
                Response statResponse = null;
                if (null == response || !response.isSuccessful()) {
                    MspLog.c(TAG, "reqBizComp.onResponse, error, response is null");
                } else {
                    String body = "";
                    if (null != response.body()) {
                        body = response.body().string();
                    }

                    if (!TextUtils.isEmpty(body)) {
                        String b = body;
                        MspLog.a(TAG, () -> "reqBizComp.onResponse body:" + b);

                        ServerResponseObject<Compatible> serverResponseObject = JsonUtil.fromJson(body,
                                new TypeReference<ServerResponseObject<Compatible>>() {});
                        if (serverResponseObject != null && serverResponseObject.isSuccess()) {
                            Compatible compatible = serverResponseObject.getData();
                            // An expireIn of 0 is treated as an error; nothing is stored, and the
                            // stale record stays in place.
                            if (compatible.getExpireIn() == 0) {
                                MspLog.c(TAG, "reqBizComp.onResponse, error, Response ExpireIn error");
                            } else {
                                boolean isUseApp = compatible.routeApp();
                                long currentTime = System.currentTimeMillis();
                                // Writes all four entries in one batch before updating memory, so
                                // a later initCompatibleInfo reloads exactly this record.
                                compatibleSp.putValue(
                                        SdkUtil.keyOfCompatible(
                                                bizInfo.getBizNo(),
                                                Constants.CompatibleInfo.KeyType.Record),
                                        true).putValue(
                                        SdkUtil.keyOfCompatible(
                                                bizInfo.getBizNo(),
                                                Constants.CompatibleInfo.KeyType.Route),
                                        isUseApp).putValue(
                                        SdkUtil.keyOfCompatible(
                                                bizInfo.getBizNo(),
                                                Constants.CompatibleInfo.KeyType.Record_Time),
                                        currentTime).putValue(
                                        SdkUtil.keyOfCompatible(
                                                bizInfo.getBizNo(),
                                                Constants.CompatibleInfo.KeyType.Expire),
                                        compatible.getExpireIn()).applyEdits();

                                // expireIn is stored as received, in seconds;
                                // checkCompatibleRecord multiplies it by 1000.
                                CompatibleInfoWrapper infoWrapper = new CompatibleInfoWrapper(true, currentTime, compatible.getExpireIn(),
                                        isUseApp);
                                putCompatibleInfo(bizInfo.getBizNo(), infoWrapper);
                                MspLog.a(TAG, () -> routeLog(isUseApp, bizInfo));
                                MspLog.b(TAG, "reqBizComp.onResponse, success");
                                isSuccess = true;
                            }
                        } else {
                            MspLog.c(TAG, "reqBizComp.onResponse, error, Response error");
                        }
                        statResponse = response;
                    } else {
                        MspLog.c(TAG, "reqBizComp.onResponse, error, Response Body is NULL");
                        exception = new RuntimeException("Response Body is NULL");
                    }
                }
                statisticsNetCall(start, call, isSuccess, statResponse, exception);
            }
        });
    }

    private void reqGlobalConfig() {
        MspLog.b(TAG, "reqGlobalConf called");

        final long start = System.currentTimeMillis();
        doPostRequest(ApiUtil.getGlobalConfigUrl(),
                SdkUtil.getCommonRequestInfo(mContext, true), configNetStrategy, new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        MspLog.c(TAG, new StringBuilder().append("reqGlobalConf.onFailure, error: ")
                                .append(e.getMessage()).toString());
                        statisticsNetCall(start, call, false, null, e);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        MspLog.b(TAG, "reqGlobalConf.onResponse called");
                        boolean isSuccess = false;
                        Exception exception = null;

                        if (null == response || !response.isSuccessful()) {
                            MspLog.c(TAG, "reqGlobalConf.onResponse, error, Response is NULL");
                        } else {
                            String body = "";
                            if (null != response.body()) {
                                body = response.body().string();
                            }

                            if (!TextUtils.isEmpty(body)) {
                                String b = body;
                                MspLog.a(TAG, () -> "reqGlobalConf.onResponse body:" + b);

                                ServerResponseObject<GlobalConfig> serverResponseObject = JsonUtil.fromJson(body,
                                        new TypeReference<ServerResponseObject<GlobalConfig>>() {});
                                if (serverResponseObject != null && serverResponseObject.isSuccess()) {
                                    GlobalConfig globalConfig = serverResponseObject.getData();
                                    // Each declared field of GlobalConfig is saved under its own
                                    // name, and initGlobalConfig reads the values back by the same
                                    // names. Renaming a field therefore drops its stored value.
                                    Class<? extends GlobalConfig> aClass = globalConfig.getClass();
                                    Field[] sFields = aClass.getDeclaredFields();
                                    for (Field field : sFields) {
                                        field.setAccessible(true);

                                        try {
                                            Object value = field.get(globalConfig);
                                            // Null fields are stored as an empty string instead of
                                            // being skipped.
                                            if (null != value) {
                                                // The per-field writes are not applied here; they
                                                // are committed by the single applyEdits below,
                                                // together with the success time.
                                                configSp.putValue(field.getName(), value);
                                            } else {
                                                configSp.putValue(field.getName(), "");
                                            }

                                        } catch (Exception exceptione) {
                                            MspLog.c(TAG, new StringBuilder().append("requestGlobalConfig error: ")
                                                    .append(exceptione.getMessage()).toString());
                                        }
                                    }

                                    // Memory is updated only after all fields are queued for
                                    // prefs.
                                    setConfig(globalConfig);
                                    // This timestamp is what tryToReqGlobalConfig compares against
                                    // expireIn.
                                    configSp.putValue(SP_NAME_LAST_REQ_SUC_TIME, System.currentTimeMillis())
                                            .applyEdits();
                                    MspLog.a(TAG, () -> responseLog());
                                    MspLog.b(TAG, "reqGlobalConf.onResponse success");
                                    isSuccess = true;

                                    // The success path reports the real response and returns
                                    // early; every failure path falls through and reports a null
                                    // response, so its code is logged as -1.
                                    statisticsNetCall(start, call, isSuccess, response, exception);
                                    return;

                                } else {
                                    MspLog.c(TAG, "reqGlobalConf,onResponse, error, Response ERROR");
                                    exception = new RuntimeException("Response ERROR");
                                }
                            } else {
                                MspLog.c(TAG, "reqGlobalConf.onResponse, error, Response Body is NULL");
                                exception = new RuntimeException("Response Body is NULL");
                            }
                        }

                        statisticsNetCall(start, call, isSuccess, null, exception);
                    }

                    private String responseLog() {
                        // Reads back through loadGlobalConfig, so the log shows the config that
                        // was just set.
                        return new StringBuilder().append("reqGlobalConf.onResponse:")
                                .append(JsonUtil.toJson(loadGlobalConfig()))
                                .toString();
                    }
                });
    }

    private void doPostRequest(String host, Object request, ConfigNetStrategy netStrategy, Callback callback) {
        // The check and the mark happen under the strategy's monitor, so two callers cannot both
        // pass doCheck before the status becomes 1.
        synchronized (netStrategy) {
            if (!netStrategy.doCheck()) {
                MspLog.o(TAG, "doNetRequest return, netStrategy.doCheck not pass");
                // A throttled request returns silently, and the caller's callback is never
                // invoked.
                return;
            } else {
                netStrategy.markRealRequest();
            }
        }
        MspLog.a(TAG, () -> netRequestLog(request));
        OkHttpUtil.doPostAsync(mContext, host, JsonUtil.toJson(request), new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On a transport failure the callback runs first, and then the throttle is
                // released without recording a request time.
                if (null != callback) {
                    callback.onFailure(call, e);
                }
                netStrategy.onRequestFailed();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    if (null != callback) {
                        callback.onResponse(call, response);
                    }
                } finally {
                    // The body is closed in finally even if the callback throws. Any received
                    // response, including an HTTP error code, counts as a success for the throttle
                    // and starts the retry interval.
                    if (null != response && null != response.body()) {
                        response.body().close();
                    }
                    netStrategy.onRequestSuccess();
                }
            }
        });
    }

    private boolean checkCompatibleRecord(BaseRequest request) {
        boolean isUseApp = false;
        if (request != null && !TextUtils.isEmpty(request.getBizNo())) {
            String bizNumber = request.getBizNo();
            Map<String, CompatibleInfoWrapper> compatibleInfoMap = getCompatibleInfoMap();
            CompatibleInfoWrapper result = compatibleInfoMap.get(bizNumber);
            if (result != null) {
                if (result.isRecorded) {
                    isUseApp = result.isUseApp;
                    MspLog.a(TAG, () -> compatibleCacheLog(result, bizNumber));
                    MspLog.j(TAG, "do compatible app");
                }

                // expireTime is in seconds, recordTime in milliseconds. A default record (time 0,
                // expiry 0) is always stale, because now minus 0 exceeds 0.
                boolean isNeedReq = Math.abs(System.currentTimeMillis() - result.recordTime) > result.expireTime * 1000;
                MspLog.a(TAG, () -> compatibleLog(isNeedReq, bizNumber, result));

                // The refresh is asynchronous, so this call still returns the value cached before
                // the request.
                if (!result.isRecorded || isNeedReq) {
                    reqBizComp(SdkUtil.getCompatibleInfo(mContext),
                            new CompatibleBizInfo(
                                    AppInfoUtil.resolveAppPackage(mContext, request.getOriginAppPackageName()),
                                    bizNumber, request.getSdkVersion()));
                }
            } else {
                // A bizNo not declared in meta-data is never requested and always answers false.
                MspLog.a(TAG, () -> noRecordLog(bizNumber));
            }
        }
        return isUseApp;
    }

    private Map<String, CompatibleInfoWrapper> getCompatibleInfoMap() {
        initCompatibleInfo();
        return compatibleInfoMap;
    }

    private GlobalConfig loadGlobalConfig() {
        initGlobalConfig();
        return mConfig;
    }

    /**
     * Same double-checked pattern as initCompatibleInfo, guarded by configInited.
     */
    private void initGlobalConfig() {

        if (configInited.get()) {
            return;
        }

        synchronized (configInited) {
            if (configInited.get()) {
                return;
            }
            configNetStrategy.init();

            // Starts from a fresh default object so that any field never stored keeps its default
            // value.
            GlobalConfig config = new GlobalConfig();

            Class<? extends GlobalConfig> aClass = config.getClass();
            Field[] sFields = aClass.getDeclaredFields();
            for (Field field : sFields) {
                field.setAccessible(true);
                try {
                    Object value = field.get(config);
                    // The field's default is passed as the fallback, so a missing key leaves the
                    // field unchanged.
                    Object o = configSp.getValue(field.getName(), value);
                    field.set(config, o);
                } catch (Exception ce) {
                    MspLog.c(TAG, "initGlobalConfig: " + ce.getMessage());
                }
            }

            MspLog.a(TAG, () -> globalConfigToString(config));
            // Published before the flag is set, so fast-path readers of loadGlobalConfig always
            // get the loaded config.
            mConfig = config;

            configInited.set(true);
        }
    }

    private static String globalConfigToString(GlobalConfig config) {

        return new StringBuilder().append("initGlobalConfig:")
                .append(JsonUtil.toJson(config))
                .toString();
    }

    private static String compatibleCacheLog(CompatibleInfoWrapper result, String bizNumber) {
        // The bizNo is passed through DataMasker before logging, as in the other log helpers
        // below.
        return new StringBuilder().append("doCompatible(), result from Cache, isUseApp: ")
                .append(result.isUseApp)
                .append(", bizNo: ").append(DataMasker.maskAllButLastChar(bizNumber)).toString();
    }

    private static String netRequestLog(Object request) {
        return new StringBuilder().append("doNetRequest start\n")
                .append(request.toString())
                .toString();
    }

    private static String noRecordLog(String bizNumber) {
        return new StringBuilder().append("doCompatible(), No record of ")
                .append(DataMasker.maskAllButLastChar(bizNumber))
                .toString();
    }

    private static String compatibleLog(boolean isExpire, String bizNumber, CompatibleInfoWrapper result) {
        return "doCompatible(), isExpire: " + isExpire + ", bizNo: " + DataMasker.maskAllButLastChar(bizNumber)
                + ", " + result.toString();
    }

    /**
     * Calls loadGlobalConfig, so building this log message also forces the config to load.
     */
    private String configExpireLog(final boolean isExpire) {
        return "tryToReqGlobalConfig(), isExpire: " + isExpire + ",\n mConfig:"
                + loadGlobalConfig().toString();
    }

    private String compatibleInfoToString() {
        // Reads the field directly rather than through getCompatibleInfoMap, because it is called
        // from inside the init lock.
        StringBuilder sb = new StringBuilder();
        sb.append("initCompatibleInfo { \n");
        for (String biz : compatibleInfoMap.keySet()) {
            CompatibleInfoWrapper compatibleInfoWrapper = compatibleInfoMap.get(biz);
            sb.append("biz=").append(biz).append(",\n");
            sb.append("info=").append(compatibleInfoWrapper).append("\n");
        }
        sb.append("}");
        return sb.toString();
    }

    private static String routeLog(boolean isUseApp, CompatibleBizInfo bizInfo) {
        return "reqBizComp.onResponse, isUseApp:" + isUseApp
                + ", bizNo:" + DataMasker.maskAllButLastChar(bizInfo.getBizNo());
    }

    /**
     * Throttles one endpoint using persisted timestamps plus an in-memory status. A request is
     * allowed only after the random first delay, at least RETRY_INTERVAL after the last answered
     * request, and while no other request is in flight.
     */
    public static class ConfigNetStrategy {

        private PrefsHelper sp;
        // 0 = idle, 1 = request in flight, 2 = last request finished
        private AtomicInteger reqStatus;

        public ConfigNetStrategy(PrefsHelper sp) {
            this.sp = sp;
            this.reqStatus = new AtomicInteger(0);
        }

        public boolean doCheck() {
            MspLog.b(TAG_STRATEGY, "doCheck start");

            final long currentTime = System.currentTimeMillis();

            // All timestamps are re-read from prefs on each check, so they survive process
            // restarts.
            final long firstCallTime = sp.getValue(SP_NAME_FIRST_CALL_TIME, 0L);
            final int firstReqDelayTime = sp.getValue(SP_NAME_FIRST_REQ_DELAY_TIME, 0);

            final long lastReqTime = sp.getValue(SP_NAME_LAST_REQ_TIME, 0L);

            // Applies only before any request has been answered. With a delay of 300,000 ms, a
            // call 100,000 ms after the first call is refused.
            if (lastReqTime == 0 && Math
                    .abs(currentTime - firstCallTime) < firstReqDelayTime) {
                MspLog.o(TAG_STRATEGY,
                        new StringBuilder().append("doCheck return, reqDelayTime forbid, lastReqTime=")
                                .append(lastReqTime)
                                .append(", firstCallTime=").append(firstCallTime)
                                .append(", reqDelayTime=").append(firstReqDelayTime)
                                .toString());
                return false;
            }

            // With lastReqTime 0, now minus 0 far exceeds three hours, so the first request
            // passes. After an answer at time S, requests are refused until S + 10,800,000.
            if (!(Math.abs(currentTime - lastReqTime)
                    >= RETRY_INTERVAL)) {
                MspLog.o(TAG_STRATEGY, new StringBuilder().append("doCheck return, reqIntervalTime forbid, lastReqTime=")
                        .append(lastReqTime)
                        .toString());
                return false;
            }

            // The status is not persisted, so a restarted process forgets any request that was in
            // flight.
            if (reqStatus.get() == 1) {
                MspLog.o(TAG_STRATEGY, "doCheck return, mReqStatus is req_ing");
                return false;
            }

            MspLog.b(TAG_STRATEGY, "doCheck pass");
            return true;
        }

        public void markRealRequest() {
            MspLog.b(TAG_STRATEGY, "doRealRequest start");
            // Must be called under the same monitor as doCheck; doPostRequest does so.
            this.reqStatus.set(1);
        }

        public void init() {
            final long firstCallTime = sp.getValue(SP_NAME_FIRST_CALL_TIME, 0L);
            final int firstReqDelayTime = sp.getValue(SP_NAME_FIRST_REQ_DELAY_TIME, 0);

            // Runs only on the very first call ever. The delay, from 0 to 599,999 ms, is
            // persisted, so it is not re-rolled on later launches.
            if (firstCallTime == 0L) {
                long current = System.currentTimeMillis();
                int delay = new Random().nextInt(RANDOM_INIT_DELAY);
                sp.putValue(SP_NAME_FIRST_CALL_TIME, current);
                sp.putValue(SP_NAME_FIRST_REQ_DELAY_TIME, delay);
                sp.applyEdits();
                MspLog.b(TAG_STRATEGY, "init, firstCallTime=" + current + ", firstReqDelayTime=" + delay);
            } else {
                MspLog.b(TAG_STRATEGY, "init, firstCallTime=" + firstCallTime + ", firstReqDelayTime=" + firstReqDelayTime);
            }
        }

        public void onRequestSuccess() {
            MspLog.b(TAG_STRATEGY, "onResponse");
            final long currentTime = System.currentTimeMillis();
            // Only answered requests store a time, which starts the RETRY_INTERVAL wait.
            sp.putValue(SP_NAME_LAST_REQ_TIME, currentTime).applyEdits();

            this.reqStatus.set(2);
        }

        public void onRequestFailed() {
            MspLog.b(TAG_STRATEGY, "onFailure");
            // No timestamp is written, so the next doCheck is gated only by the earlier
            // lastReqTime and the first-delay rule.
            this.reqStatus.set(2);
        }
    }

    /**
     * A mutable per-business record. recordTime is in epoch milliseconds, expireTime is in
     * seconds, and isUseApp is meaningful only when isRecorded is true.
     */
    public final class CompatibleInfoWrapper {

        public boolean isRecorded;
        public long recordTime;
        public long expireTime;
        public boolean isUseApp;

        public CompatibleInfoWrapper(boolean isRecorded, long recordTime, long expireTime, boolean isUseApp) {
            this.isRecorded = isRecorded;
            this.recordTime = recordTime;
            this.expireTime = expireTime;
            this.isUseApp = isUseApp;
        }

        @Override
        public String toString() {
            return new StringBuilder().append("CompatibleInfoWrapper{").append("isRecorded=")
                    .append(isRecorded).append(",")
                    .append("recordTime=").append(recordTime).append(",")
                    .append("expireTime=").append(expireTime).append(",")
                    .append("isUseApp=").append(isUseApp)
                    .append("}").toString();
        }
    }
}
