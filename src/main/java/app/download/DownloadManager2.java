package app.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.os.version.CallerUtils;
import app.os.version.JsonUtil;
import app.os.version.MainHandler;
import app.toast.ToastUtil;
import app.net.http.RequestCallback;
import app.net.http.RequestError;
import app.net.http.RequestSender;

import com.oplus.game.empowerment.folder.R;
import com.oplus.game.empowerment.folder.download.DownTokenResponse;
import com.oplus.game.empowerment.folder.download.DownloadTokenRequest;
import com.oplus.game.empowerment.jsapi.BaseConfig;
import com.oplus.game.empowerment.jsapi.WebApiSdk;
import com.oplus.game.empowerment.sdk.action.DownloadAction;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class DownloadManager2 {
    private static final int DOWNLOAD_REQUEST_CODE;
    @NotNull
    public static final DownloadManager2 INSTANCE = new DownloadManager2();
    @NotNull
    private static final String TAG = "DownloadManager";

    static {
        DOWNLOAD_REQUEST_CODE = 20164;
    }

    private DownloadManager2() {
    }

    public final void download(@NotNull Activity activity, @NotNull String dlPkgName, @NotNull String token) {
        DownloadAction downloadAction;
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(dlPkgName, "dlPkgName");
        Intrinsics.checkNotNullParameter(token, "token");
        BaseConfig baseConfig = WebApiSdk.INSTANCE.getBaseConfig();
        if (baseConfig != null) {
            downloadAction = baseConfig.getMDownloadAction();
        } else {
            downloadAction = null;
        }
        Map map = new HashMap();
        map.put("token", token);
        if (downloadAction != null) {
            downloadAction.download(dlPkgName, JsonUtil.INSTANCE.toJson(map));
        }
    }

    public final int getDOWNLOAD_REQUEST_CODE() {
        return DOWNLOAD_REQUEST_CODE;
    }

    public final int getDownloadStatus(@NotNull Context context, @NotNull String dlPkgName) {
        DownloadAction downloadAction;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dlPkgName, "dlPkgName");
        BaseConfig baseConfig = WebApiSdk.INSTANCE.getBaseConfig();
        if (baseConfig != null) {
            downloadAction = baseConfig.getMDownloadAction();
        } else {
            downloadAction = null;
        }
        return downloadAction != null ? downloadAction.getAppStatus(dlPkgName) : DownloadConstants.DownloadStatus.NOT_DOWNLOAD;
    }

    @NotNull
    public final String getTAG() {
        return TAG;
    }

    public final boolean noDownload(@Nullable String packageName, int downloadStatus) {
        if (packageName != null && downloadStatus != DownloadConstants.DownloadStatus.NOT_DOWNLOAD && downloadStatus != DownloadConstants.DownloadStatus.INSTALL_STARTED && downloadStatus != DownloadConstants.DownloadStatus.DOWNLOAD_RESUME && downloadStatus != DownloadConstants.DownloadStatus.DOWNLOAD_WHEN_WLAN) {
            return false;
        }
        return true;
    }

    public final void startDownload(@NotNull Activity activity, @Nullable String dlPkgName) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (TextUtils.isEmpty(dlPkgName)) {
            ToastUtil.INSTANCE.showToastById(activity, R.string.gesdk_download_fail_warning);
            return;
        }
        Intrinsics.checkNotNull(dlPkgName);
        String callerInfo = CallerUtils.INSTANCE.getCallerInfo(activity);
        DownloadTokenRequest request = new DownloadTokenRequest(dlPkgName, callerInfo);
        RequestSender.INSTANCE.send(request, new StartDownloadCallback(activity, dlPkgName));
    }

    @NotNull
    public final HashMap<String, Integer> getDownloadStatus(@NotNull Context context, @NotNull ArrayList<String> dlPkgNameList) {
        DownloadAction downloadAction;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dlPkgNameList, "dlPkgNameList");
        BaseConfig baseConfig = WebApiSdk.INSTANCE.getBaseConfig();
        if (baseConfig != null) {
            downloadAction = baseConfig.getMDownloadAction();
        } else {
            downloadAction = null;
        }
        HashMap<String, Integer> appStatus;
        if (downloadAction != null) {
            appStatus = downloadAction.getAppStatus(context, dlPkgNameList);
            if (appStatus != null) {
                return appStatus;
            }
        }
        appStatus = new HashMap<>();
        return appStatus;
    }

    public static final class StartDownloadCallback implements RequestCallback<DownTokenResponse> {
        public final Activity activity;
        public final String dlPkgName;

        public StartDownloadCallback(Activity activity, String dlPkgName) {
            this.activity = activity;
            this.dlPkgName = dlPkgName;
        }

        private static final void downloadWithToken(DownTokenResponse response, Activity activity, String dlPkgName) {
            String token;
            Intrinsics.checkNotNullParameter(activity, "$activity");
            if (response != null) {
                DownTokenResponse.Token t = response.getT();
                if (t != null) {
                    token = t.getToken();
                } else {
                    token = null;
                }
                if (token != null) {
                    DownloadManager2.INSTANCE.download(activity, dlPkgName, token);
                }
            }
        }

        @Override // app.net.http.RequestCallback
        public void onFailure(@Nullable RequestError error) {
            ToastUtil.INSTANCE.showToastById(this.activity, R.string.gesdk_download_fail_warning);
        }

        @Override // app.net.http.RequestCallback
        public void onSuccess(@Nullable DownTokenResponse response) {
            String token2;
            DownTokenResponse.Token t;
            if (response != null && (t = response.getT()) != null) {
                token2 = t.getToken();
            } else {
                token2 = null;
            }
            if (TextUtils.isEmpty(token2)) {
                ToastUtil.INSTANCE.showToastById(this.activity, R.string.gesdk_download_fail_warning);
            } else {
                new MainHandler().post(() -> downloadWithToken(response, this.activity, this.dlPkgName));
            }
        }
    }
}
