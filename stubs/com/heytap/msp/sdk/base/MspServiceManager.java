/*
 * Stand-in for the service platform client SDK's request manager: holds the app context, the
 * platform configuration (the project's SdkConfigImpl) and the business agent (BizAgentImpl), and hands each answer to the callback waiting on
 * its request id, on a worker thread. appDownGuideStatus is the platform install flow's step (-1 =
 * none running).
 */
package com.heytap.msp.sdk.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ProviderInfo;

import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.sdk.base.callback.NoMainThreadCallback;
import com.heytap.msp.sdk.base.common.DialogResourceConfig;
import com.heytap.msp.sdk.base.common.executor.impl.ExecutorHelper;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.common.utils.ActivityLifeCallBack;
import com.heytap.msp.sdk.common.utils.SdkUtil;
import com.heytap.msp.sdk.core.BizAgentImpl;
import com.heytap.msp.sdk.core.IpcConnectionManager;
import com.heytap.msp.sdk.core.SdkConfigImpl;
import com.heytap.mspsdk.core.RelativeConnectChecker;

import java.util.concurrent.ConcurrentHashMap;

public final class MspServiceManager {
    private static final String TAG = "MspServiceManager";
    private static final MspServiceManager INSTANCE = new MspServiceManager();
    public static volatile byte appDownGuideStatus = -1;

    private final ConcurrentHashMap<String, NoMainThreadCallback<Response>> waiting = new ConcurrentHashMap<>();
    private volatile Context context;
    private BizAgentImpl bizAgent;
    private SdkConfigImpl sdkConfig;

    public static MspServiceManager getInstance() {
        return INSTANCE;
    }

    public static void setGuideStatus(byte status) {
        appDownGuideStatus = status;
    }

    public synchronized void init(Context ctx) {
        Context app = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        if (context != app) {
            // the agent and its connection belong to the context they were made with
            if (bizAgent != null) {
                bizAgent.destroy();
                bizAgent = null;
            }
            sdkConfig = null;
            context = app;
            appDownGuideStatus = -1;
            RelativeConnectChecker.reset();
        }
        if (app instanceof Application) {
            ActivityLifeCallBack.getInstance().register((Application) app);
        }
        if (sdkConfig == null) {
            // the platform server's config: loaded from the last answer, asked again when expired
            SdkConfigImpl config = new SdkConfigImpl(app);
            sdkConfig = config;
            ExecutorHelper.getExecutor().execute(() -> {
                config.initOnSubThread();
                config.tryToReqGlobalConfig();
            });
        }
    }

    public synchronized SdkConfigImpl getSdkConfig() {
        return sdkConfig;
    }

    public Context getContext() {
        return context;
    }

    public synchronized BizAgentImpl getBizAgent() {
        if (bizAgent == null) {
            BizAgentImpl agent = new BizAgentImpl(context, info -> MspLog.info(TAG, "statistics " + info));
            bizAgent = agent;
            ExecutorHelper.getExecutor().execute(agent::initOnSubThread);
        }
        return bizAgent;
    }

    public void waitFor(Request request, NoMainThreadCallback<Response> callback) {
        waiting.put(request.getRequestId(), callback);
    }

    public void sendResponse(Request request, Response response) {
        if (request != null) {
            notifyResponse(request.getRequestId(), response);
        }
    }

    public void notifyRequestResponse(Request request, Response response) {
        sendResponse(request, response);
    }

    public void notifyResponse(String requestId, Response response) {
        NoMainThreadCallback<Response> callback = requestId == null ? null : waiting.remove(requestId);
        if (callback != null) {
            ExecutorHelper.getExecutor().execute(() -> callback.callback(response));
        }
    }

    public void reportKeyPath(int state, Request request, Object... parameters) {
        getBizAgent().onKeyPath(state, request, parameters);
    }

    public void reportCode(int code) {
        MspLog.info(TAG, "code " + code);
    }

    /** 2 where the app declares the ".MspFileProvider" file provider, 3 for ".fileProvider", else 0. */
    public int getProviderType() {
        if (hasProvider(".MspFileProvider")) {
            return 2;
        }
        return hasProvider(".fileProvider") ? 3 : 0;
    }

    private boolean hasProvider(String suffix) {
        ProviderInfo info = context.getPackageManager().resolveContentProvider(context.getPackageName() + suffix, 0);
        return info != null;
    }

    /** The platform's texts for a service's install dialogs; this platform gives none. */
    public DialogResourceConfig getResourceConfig(String serviceId) {
        return null;
    }

    public boolean isAppEnabled() {
        return context != null && SdkUtil.isInstallAppCustom(context);
    }

    public boolean shouldUseApp() {
        return true;
    }

    /** Associates the client with the platform's core (RelativeConnectChecker) and gets its binder. */
    public void findProvider() {
        RelativeConnectChecker.startCheck(SdkUtil::isInstallAppCustom, step -> MspLog.info(TAG, step));
        IpcConnectionManager.getInstance().obtainBinder(false);
    }
}
