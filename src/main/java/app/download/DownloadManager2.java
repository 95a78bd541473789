package app.download;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import app.os.version.CallerUtils;
import app.common.util.JsonUtil;
import app.common.util.MainHandler;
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

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@Metadata(d1 = "\0J\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\u0003\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000b\n\u0002\b\u0004\b\u00c6\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002J\u001e\u0010\u000b\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\u0006\u0010\u000f\u001a\u00020\b2\u0006\u0010\u0010\u001a\u00020\bJ\u0016\u0010\u0011\u001a\u00020\u00042\u0006\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u000f\u001a\u00020\bJB\u0010\u0011\u001a\u001e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u00040\u0014j\u000e\u0012\u0004\u0012\u00020\b\u0012\u0004\u0012\u00020\u0004`\u00152\u0006\u0010\u0012\u001a\u00020\u00132\u0016\u0010\u0016\u001a\u0012\u0012\u0004\u0012\u00020\b0\u0017j\b\u0012\u0004\u0012\u00020\b`\u0018J\u0018\u0010\u0019\u001a\u00020\u001a2\b\u0010\u001b\u001a\u0004\u0018\u00010\b2\u0006\u0010\u001c\u001a\u00020\u0004J\u0018\u0010\u001d\u001a\u00020\f2\u0006\u0010\r\u001a\u00020\u000e2\b\u0010\u000f\u001a\u0004\u0018\u00010\bR\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\bX\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\t\u0010\n\u00a8\u0006\u001e", d2 = {"Lcom/oplus/game/empowerment/folder/download/DownloadManager;", "", "()V", "DOWNLOAD_REQUEST_CODE", "", "getDOWNLOAD_REQUEST_CODE", "()I", "TAG", "", "getTAG", "()Ljava/lang/String;", "download", "", "activity", "Landroid/app/Activity;", "dlPkgName", "token", "getDownloadStatus", "context", "Landroid/content/Context;", "Ljava/util/HashMap;", "Lkotlin/collections/HashMap;", "dlPkgNameList", "Ljava/util/ArrayList;", "Lkotlin/collections/ArrayList;", "noDownload", "", "packageName", "downloadStatus", "startDownload", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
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

    @Metadata(d1 = "\0\u001d\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003*\u0001\0\b\n\u0018\u00002\b\u0012\u0004\u0012\u00020\u00020\u0001J\u0012\u0010\u0003\u001a\u00020\u00042\b\u0010\u0005\u001a\u0004\u0018\u00010\u0006H\u0016J\u0012\u0010\u0007\u001a\u00020\u00042\b\u0010\b\u001a\u0004\u0018\u00010\u0002H\u0016\u00a8\u0006\t", d2 = {"com/oplus/game/empowerment/folder/download/DownloadManager$startDownload$1", "Lcom/oplus/game/empowerment/network/IRequestCallback;", "Lcom/oplus/game/empowerment/folder/download/DownTokenResponse;", "onFailure", "", "error", "Lcom/oplus/game/empowerment/network/RequestError;", "onSuccess", "response", "game-recommend-folder_release"}, k = 1, mv = {1, 7, 1}, xi = 48)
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
