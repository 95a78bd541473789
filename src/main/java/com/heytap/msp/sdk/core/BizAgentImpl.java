/*
 * Sends SDK requests to the MSP service app over an AIDL binder or an intent launch, and shows a
 * download dialog when the app is missing. execute moves a request to a worker thread. connect
 * uses AIDL only for silent-mode requests that have a binder; other requests, and AIDL replies
 * with code 20006, go through IpcConnectionManager.connectUseIntent. The binder path checks
 * version strings, serializes the request as JSON, may ping the binder with a 2-second limit, and
 * hands parsed responses to MspServiceManager by request id. initOnSubThread pre-starts the
 * service and creates the package receiver.
 */
package com.heytap.msp.sdk.core;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IInterface;
import android.os.Looper;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.heytap.msp.IBizBinder;
import com.heytap.msp.IBizBinderCallback;
import com.heytap.msp.IpcRequest;
import com.heytap.msp.IpcResponse;
import com.heytap.msp.bean.BizRequest;
import com.heytap.msp.bean.BizResponse;
import com.heytap.msp.bean.Request;
import com.heytap.msp.bean.Response;
import com.heytap.msp.bean.StatisticsInfo;
import com.heytap.msp.sdk.PackageReceiver;
import com.heytap.msp.sdk.base.MspServiceManager;
import com.heytap.msp.sdk.base.common.executor.impl.ExecutorHelper;
import com.heytap.msp.sdk.base.common.log.MspLog;
import com.heytap.msp.sdk.base.common.util.AppInfoUtil;
import com.heytap.msp.sdk.base.common.util.JsonUtil;
import com.heytap.msp.sdk.base.common.util.SystemUtil;
import com.heytap.msp.sdk.base.interfaces.IBizAgent;
import com.heytap.msp.sdk.base.interfaces.IMspStatistics;
import com.heytap.msp.sdk.common.dialog.DialogHelper;
import com.heytap.msp.sdk.common.utils.ActivityLifeCallBack;
import com.heytap.msp.sdk.common.utils.KeyPath;
import com.heytap.msp.sdk.common.utils.SdkUtil;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each instance holds one Context, its own KeyPath tracker and an optional statistics sink. Binder
 * and connection state live in the IpcConnectionManager singleton, so destroy tears down that
 * shared manager as well as this agent's receiver.
 */
public class BizAgentImpl implements IBizAgent {
    private static final String TAG = "BizAgentImpl";
    private long lastActivityTime = 0L;
    private Context context;
    private PackageReceiver packageReceiver;
    /**
     * May be null, in which case reportStatistics records nothing and only the KeyPath tracker
     * sees key-path events.
     */
    private IMspStatistics statistics;

    private volatile boolean receiverRegistered = false;
    private KeyPath keyPath;

    public BizAgentImpl(Context context, IMspStatistics statistics) {
        this.context = context;
        keyPath = new KeyPath();
        this.statistics = statistics;
    }

    /**
     * Listens for package install and removal broadcasts. It runs on each initOnSubThread call,
     * and any failure is logged rather than thrown, so initialization continues without a
     * receiver.
     */
    @SuppressLint("WrongConstant")
    @TargetApi(33)
    private void registerReceiver() {
        MspLog.info(TAG, "registerReceiver");

        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
            intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            // Package broadcasts carry a package: URI, and a filter without a data scheme matches
            // only intents that have no data, so this line is needed for the two actions to be
            // delivered.
            intentFilter.addDataScheme("package");

            packageReceiver = new PackageReceiver();
            // The RECEIVER_EXPORTED flag constant exists only from API 33, so older versions use
            // the two-argument overload without flags.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(packageReceiver, intentFilter, Context.RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(packageReceiver, intentFilter);
            }
        } catch (Throwable e) {
            // packageReceiver is assigned before the register call, so it can be non-null here
            // even though registration failed.
            MspLog.logThrowable(TAG, "registerReceiver", e);
        }
    }

    /**
     * Does nothing until registerReceiver has created the receiver object.
     */
    public void setPackageReceiverEnabled(boolean enable) {
        if (packageReceiver != null) {
            packageReceiver.setEnabled(enable);
        }
    }

    /**
     * Requests are dropped silently when no receiver has been created yet, for example before
     * initOnSubThread has run.
     */
    public void dispatchRequest(Request request) {
        if (packageReceiver != null) {
            packageReceiver.putRequest(request);
        }
    }

    @Override
    public void destroy() {
        unregisterReceiver();
        IpcConnectionManager.getInstance().destroy();
    }

    /**
     * Unregistering a receiver that was never registered, or a null one, throws on Android, and
     * that exception is swallowed so destroy can continue to the connection manager.
     */
    public void unregisterReceiver() {
        try {
            this.context.unregisterReceiver(packageReceiver);
        } catch (Throwable t) {
            //ignore
        }
    }

    @Override
    public boolean hasBinder() {
        // Reports only whether a binder is cached right now; it neither obtains nor pings one.
        return IpcConnectionManager.getInstance().getBinder() != null;
    }

    @Override
    public Activity getTopActivity() {
        return ActivityLifeCallBack.getInstance().getActivity();
    }


    @Override
    public void onKeyPath(int state, Request request, Object... parameters) {
        keyPath.onKeyPath(state, request, parameters);
        reportStatistics(state, request, parameters);
    }

    /**
     * Only states 1 and 3 produce a record; every other state is ignored. Any exception while
     * filling a record is swallowed and the partly filled record is still sent.
     */
    private void reportStatistics(int state, Request request, Object... parameters) {
        if (statistics != null) {
            switch (state) {
                case 1:
                    StatisticsInfo startStatistics = new StatisticsInfo();
                    try {
                        String requestId = request.getRequestId();
                        // For state 1 the first parameter must be a String module name. If
                        // parameters is empty or holds another type, the exception occurs before
                        // any field is set, so an empty record is sent.
                        String module = (String) parameters[0];

                        startStatistics.traceId = request.getBaseRequest().getTraceId();
                        startStatistics.requestId = requestId;
                        startStatistics.methodName = module;
                        startStatistics.baseSdkVersion = request.getBaseRequest().getBaseSdkVersion();
                        startStatistics.bizSdkVersion = request.getBaseRequest().getSdkVersion();
                        startStatistics.serviceId = request.getBaseRequest().getBizNo();
                    } catch (Exception e) {
                        // ignore
                    }
                    statistics.onStatistics(startStatistics);
                    break;
                // For state 3 the first parameter is the BizResponse. A null response leaves
                // resultCode and reason unset but keeps the other fields.
                case 3:
                    StatisticsInfo executeInfo = new StatisticsInfo();
                    try {
                        BizRequest bizRequest = request.getBizRequest();

                        String requestId = request.getRequestId();
                        String module = bizRequest.getMethodName();
                        BizResponse bizResponse = (BizResponse) parameters[0];
                        executeInfo.traceId = request.getBaseRequest().getTraceId();
                        executeInfo.methodName = module;
                        executeInfo.requestId = request.getRequestId();
                        executeInfo.baseSdkVersion = request.getBaseRequest().getBaseSdkVersion();
                        executeInfo.bizSdkVersion = request.getBaseRequest().getSdkVersion();
                        executeInfo.serviceId = request.getBaseRequest().getBizNo();
                        if (bizResponse != null) {
                            executeInfo.resultCode = bizResponse.getCode();
                            executeInfo.reason = bizResponse.getMessage();
                        }
                        // The request's start time comes from the tracker's cache. If the request
                        // started at 1000 ms and now is 1350 ms, reqCost is 350; with no cache
                        // entry reqCost stays unset.
                        KeyPath.KeyPathInfo keyPathInfo = keyPath.getInfoCache().get(requestId);
                        if (keyPathInfo != null) {
                            executeInfo.reqCost = System.currentTimeMillis() - keyPathInfo.reqStartTime;
                        }
                    } catch (Exception e) {
                        // ignore
                    }
                    statistics.onStatistics(executeInfo);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Pre-starts the app only when the required app version is installed and MspServiceManager
     * reports it enabled; otherwise it falls back to findProvider.
     */
    public void tryToStartMspService() {
        MspLog.info(TAG, "tryToStartMspService");
        // 目标版本的应用已安装时预启动MSP应用，否则findProvider
        if (SdkUtil.isInstallTargetVersionApp(context) && MspServiceManager.getInstance().isAppEnabled()) {
            MspLog.info(TAG, "MSP APK exist");
            this.startMspApp();
        } else {
            MspLog.info(TAG, "findProvider");
            try {
                MspServiceManager.getInstance().findProvider();
            } catch (Throwable e) { // NOSONAR
                MspLog.error(TAG, "asyncInitOther: " + e.getMessage());
            }
        }
    }

    private void startMspApp() {
        boolean shouldUseApp = true;

        // shouldUseApp stays true unless SystemUtil says the check is needed, so on other systems
        // the app is always pre-started.
        if (SystemUtil.needCheckUseApp()) {
            shouldUseApp = MspServiceManager.getInstance().shouldUseApp();
        }
        MspLog.info(TAG, "useApp = " + shouldUseApp);
        if (shouldUseApp) {
            MspLog.info(TAG, "MSP APP pre start");
            IpcConnectionManager.getInstance().preStartApp();
        }
    }

    @Override
    public void initOnSubThread() {
        MspLog.info(TAG, "initOnSubThread");
        // The service start is attempted before the receiver is registered; a failure in either
        // step is logged and does not stop the other.
        tryToStartMspService();
        registerReceiver();
    }

    @Override
    public <T extends Response> void execute(Request request, Class<T> responseType) {
        MspLog.info(TAG, "execute()");
        ExecutorHelper.getExecutor().execute(() -> {
            connectOrDownload(request, responseType);
        });
    }

    @Override
    public boolean isInstallAppCustom(Context context) {
        return SdkUtil.isInstallAppCustom(context);
    }

    /**
     * When the app is not installed, key-path state 4 is reported and no response is delivered
     * from here; the dialog takes over.
     */
    private void connectOrDownload(Request request, Class responseType) {
        if (SdkUtil.isInstallAppCustom(context)) {
            connect(request, responseType);
        } else {
            MspServiceManager.getInstance().reportKeyPath(4, request);
            // The dialog must be created on the main thread, so a call from a worker thread is
            // posted to a main-looper Handler.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                showDownloadDialog(request);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        showDownloadDialog(request);
                    }
                });
            }
        }
    }

    private void showDownloadDialog(Request request) {
        MspLog.info(TAG, "needDownload prepare call DialogHelper show");
        new DialogHelper(context, ActivityLifeCallBack.getInstance().getActivity(), this, request.getBaseRequest().getBizNo()).showDownloadDialog(request);
    }

    /**
     * Silent-mode requests try the cached binder and then obtainBinder(false); a request with no
     * BizRequest or not in silent mode always goes through the intent path.
     */
    private <T extends Response> void connect(Request request, Class<T> responseType) {
        MspLog.info("IpcConnectionManager", "connect2() request:" + request.toString());
        //silent模式，优先尝试通过AIDL调用
        if (request.getBizRequest() != null && request.getBizRequest().isSilentMode()) {
            IBizBinder iBizBinder = IpcConnectionManager.getInstance().getBinder();
            boolean hasBinder = iBizBinder != null;
            if (!hasBinder) {
                iBizBinder = IpcConnectionManager.getInstance().obtainBinder(false);
            }
            if (iBizBinder == null) {
                MspLog.info("IpcConnectionManager", "binder is null, use intent");
                connectUseIntent(request, responseType);
            } else {
                connectAppUseAidl(request, responseType);
            }
        } else {
            connectUseIntent(request, responseType);
        }

    }

    @Override
    public <T extends Response> void connectAppUseAidl(Request request, Class<T> responseType) {
        // The Runnable does its work on the executor, so the RemoteException branch and any early
        // format-error return also reach the caller asynchronously.
        Runnable runnable = new Runnable() {
            private static String requestLog(Request request) {
                return "connectUseAIDL() request:" + request.toString();
            }

            @Override
            public void run() {

                MspLog.logLazy(TAG, () -> requestLog(request));

                IpcRequest ipcRequest = new IpcRequest();
                String dataCheck = "^(\\d)+(\\.\\d+){1,3}$";
                /**
                 * 参数格式校验
                 */
                if (!request.getBaseRequest().getSdkVersion().matches(dataCheck) ||
                        !request.getBizRequest().getAppMinVersion().matches(dataCheck) ||
                        !request.getBizRequest().getModuleMinVersion().matches(dataCheck)) {
                    MspLog.error(TAG, "Version format error for the request parameter");
                    MspServiceManager.getInstance().notifyRequestResponse(request, Response.create(30503,
                            "Version format error for the request parameter", responseType));
                    return;
                }
                // App id and package name are filled in before serializing, so the JSON sent to
                // the service carries them.
                request.getBaseRequest().setAppId(AppInfoUtil.getAppId(context));
                request.getBaseRequest().setAppPackageName(AppInfoUtil.getPackageName(context));
                // The concrete class name is stored next to the JSON so the callback can rebuild
                // the same Request subclass for the intent fallback.
                ipcRequest.setClassName(request.getClass().getName());
                String json = JsonUtil.toJson(request);
                MspLog.info(TAG, json);
                ipcRequest.setData(json);
                try {
                    executeBinder(request.getRequestId(), ipcRequest, responseType);
                } catch (RemoteException e) {
                    // A binder failure, including the "binder is null" cases thrown by
                    // executeBinder, becomes a 10502 response carrying the exception message.
                    MspLog.error(TAG, "connectAppUseAidl: " + e.getMessage());
                    MspLog.error(TAG, "AIDL remote exception:" + e.getMessage());
                    MspServiceManager.getInstance().notifyRequestResponse(request,
                            Response.create(10502,
                                    "AIDL remote exception:" + e.getMessage(), responseType));
                }
            }
        };
        ExecutorHelper.getExecutor().execute(runnable);
    }

    /**
     * Throws RemoteException when no binder is cached; otherwise every outcome is reported through
     * MspServiceManager.notifyResponse from the binder callback, or through the intent fallback.
     */
    private <U extends IInterface, T extends Response> void executeBinder(
            String requestId, IpcRequest ipcRequest, Class<T> responseType)
            throws RemoteException {
        IBizBinder binder = IpcConnectionManager.getInstance().getBinder();
        if (binder == null) {
            MspLog.warn(TAG, "binder is null");
            throw new RemoteException("binder is null");
        }
        // A one-element array lets the anonymous callback store the pinged binder, because
        // captured locals must be effectively final.
        IBizBinder[] realBinder = new IBizBinder[1];
        if (IpcConnectionManager.getInstance().needPingBinder(SystemUtil.getContext())) {
            // pingBinderWithTimeout calls onPinged before it returns, so realBinder[0] is already
            // set when the next check runs.
            pingBinderWithTimeout(binder, new PingBinderCallBack() {
                @Override
                public void onPinged(IBizBinder iBizBinder) {
                    realBinder[0] = iBizBinder;
                }
            });
            // If the refresh after a ping timeout yields no binder, the request ends here with a
            // remote exception, which the caller reports as the response.
            if (realBinder[0] == null) {
                MspLog.warn(TAG, "binder is null");
                throw new RemoteException("binder is null");
            }
        }

        // 上一步可能会纠正binder，否则重新获取binder
        IBizBinder binderInUse = realBinder[0] != null ? realBinder[0] : IpcConnectionManager.getInstance().getBinder();
        // When no ping is needed, the binder is fetched again from the manager instead of reusing
        // the one checked at the top.
        binderInUse.execute(ipcRequest, new IBizBinderCallback.Stub() {

            private static String responseLog(Response response) {
                return "response data:" + (response == null ? "null" : response.toString());
            }

            private static String ipcResponseLog(IpcResponse ipcResponse) {
                return "IpcResponse:" + (ipcResponse == null ? "null" : ipcResponse.toString());
            }

            private static String resultLog(IpcResponse ipcResponse, Class responseType) {
                return "result:" + ipcResponse.getData() + ",responseType:" + responseType.getName();
            }

            private static String failMessage() {
                return "fetch remote result fail";
            }

            private static String responseDataLog(Response response) {
                return "response data:" + (response == null ? "null" : response.toString());
            }

            @Override
            public void call(IpcResponse ipcResponse) {
                MspLog.logLazy(TAG, () -> ipcResponseLog(ipcResponse));
                // A null response is passed on as null and returns early, skipping the
                // resetTimeout call at the end.
                if (ipcResponse == null) {
                    MspServiceManager.getInstance().notifyResponse(requestId, null);
                    return;
                } else {
                    if (ipcResponse.getCode() == 0) {
                        MspLog.info(TAG, "fetch remote result success");
                        MspServiceManager.getInstance().notifyResponse(requestId, JsonUtil.fromJson(
                                ipcResponse.getData(), responseType));
                    } else {
                        // Code 20006 sends the same request again through the intent path; the
                        // decoded responseData is used only for logging.
                        if (20006 == ipcResponse.getCode()) {
                            // 重新走intent启动流程
                            T responseData = JsonUtil.fromJson(ipcResponse.getData(), responseType);
                            MspLog.logLazy(TAG, () -> responseLog(responseData));
                            try {
                                Object request = JsonUtil.fromJson(ipcRequest.getData(), Class.forName(ipcRequest.getClassName()));
                                MspLog.info(TAG, "IpcResponse code = " +
                                        "2006 connectAppUseIntent");
                                connectUseIntent((Request) request, responseType);
                            } catch (ClassNotFoundException e) {
                                MspLog.error(TAG, "ClassNotFoundException ClassName:" +
                                        ipcRequest.getClassName());
                            }
                        } else {
                            MspLog.logLazy(TAG, () -> failMessage());
                            MspLog.logLazy(TAG, () -> resultLog(ipcResponse, responseType));
                            // Any nonzero code other than 20003 and 20006 is decoded and delivered
                            // as the response.
                            if (ipcResponse.getCode() != 20003) {
                                T response = JsonUtil.fromJson(ipcResponse.getData(), responseType);
                                MspLog.logLazy(TAG, () -> responseDataLog(response));
                                MspServiceManager.getInstance().notifyResponse(requestId, response);
                            } else {
                                // 20003时延迟1000ms后再次调用
                                try {
                                    // The 1000 ms sleep blocks the thread delivering this callback
                                    // before the single retry.
                                    Thread.sleep(1000);
                                    // The retry callback delivers whatever comes back, whatever
                                    // its code, so code 20003 is retried at most once.
                                    binderInUse.execute(ipcRequest, new IBizBinderCallback.Stub() {
                                        @Override
                                        public void call(IpcResponse ipcResponse) {
                                            if (ipcResponse == null) {
                                                MspServiceManager.getInstance().notifyResponse(requestId, null);
                                                return;
                                            }
                                            T responseData = JsonUtil.fromJson(ipcResponse.getData(), responseType);
                                            MspLog.logLazy(TAG, () -> responseLog(responseData));
                                            MspServiceManager.getInstance().notifyResponse(requestId, responseData);
                                        }
                                    });
                                } catch (InterruptedException e) {
                                    // The interrupt flag is restored; as in the catch below, no
                                    // response is delivered for the request.
                                    MspLog.error(TAG, "exeBinder: Interrupted! " + e.getMessage());
                                    Thread.currentThread().interrupt();
                                } catch (Exception e) {
                                    MspLog.error(TAG, "exeBinder: " + e.getMessage());
                                }
                            }
                        }
                    }
                }
                // Reached after code 0, 20006, 20003 and other codes, but not after a null
                // response.
                IpcConnectionManager.getInstance().resetTimeout(0, 0);
            }
        });
    }

    /**
     * The app id and package name are set on the executor thread just before IpcConnectionManager
     * launches the intent.
     */
    private <T extends Response> void connectUseIntent(final Request request, final Class<T> responseType) {
        MspLog.info(TAG, "connectUseIntent()");
        ExecutorHelper.getExecutor().execute(
                new Runnable() {
                    @Override
                    public void run() {
                        request.getBaseRequest().setAppId(AppInfoUtil.getAppId(context));
                        request.getBaseRequest().setAppPackageName(AppInfoUtil.getPackageName(context));
                        IpcConnectionManager.getInstance().connectUseIntent(request, responseType);
                    }
                });
    }

    /**
     * 在后台线程ping binder，最多等待2秒，回调最终使用的binder
     */
    @NonNull
    private void pingBinderWithTimeout(IBizBinder binder, final PingBinderCallBack callBack) {
        // The latch is counted down by the background ping whatever it returns; isRunning alone
        // tells whether the ping succeeded.
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        final AtomicBoolean isRunning = new AtomicBoolean(true);
        final IBizBinder originalBinder = binder;
        ExecutorHelper.getExecutor().execute(() -> pingBinderInBackground(originalBinder, isRunning, countDownLatch));
        try {
            // Three cases: the ping returns true within 300 ms and the original binder is kept; it
            // returns false within 50 ms and the binder is refreshed; it hangs for 5 s, await
            // gives up at 2000 ms and the binder is refreshed.
            countDownLatch.await(2000, TimeUnit.MILLISECONDS);
            if (isRunning.get()) {
                // ping超时未返回，重新获取binder
                binder = IpcConnectionManager.getInstance().refreshBinder(false);
            }
        } catch (InterruptedException e) {
            // On interrupt isRunning is not checked, so the callback receives the original binder.
            MspLog.error(TAG, e.getMessage());
        }
        // The callback runs on the calling thread before this method returns, and may receive null
        // if refreshBinder returned none.
        callBack.onPinged(binder);
    }

    /**
     * isRunning turns false only after pingBinder returns true. If the ping fails, the binder is
     * refreshed. If the ping blocks or throws, the latch is never counted down, so the waiter times
     * out after 2000 ms and refreshes the binder.
     */
    private static void pingBinderInBackground(final IBizBinder iBizBinder, AtomicBoolean isRunning, CountDownLatch countDownLatch) {
        if (iBizBinder.asBinder().pingBinder()) {
            isRunning.set(false);
        }
        countDownLatch.countDown();
    }

    @Override
    public void syncMspVersionInfo() {
        // Delegates entirely to the connection manager.
        IpcConnectionManager.getInstance().syncMspVersionInfo();
    }

    /**
     * Receives the binder chosen by pingBinderWithTimeout: either the original one or the result
     * of refreshBinder.
     */
    public interface PingBinderCallBack {
        void onPinged(IBizBinder iBizBinder);

    }
}
