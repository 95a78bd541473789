package app.jsapi;

import android.content.Context;
import android.os.Handler;

import app.log.core.Logger2;
import app.threadpool.ThreadPools;
import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.jsapi.jsbridge.IISCBridgeView;
import com.oplus.game.empowerment.sdk.action.AccountAction;
import com.oplus.game.empowerment.sdk.login.LoginCallback;
import com.oplus.game.empowerment.sdk.login.UserInfo;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(
   bv = {1, 0, 3},
   mv = {1, 5, 1},
   k = 1,
   d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\0\n\u0002\b\n\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\u000e\u0010\u000fJ#\u0010\u0007\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H\u0016\u00a2\u0006\u0004\b\u0007\u0010\bR\u001c\u0010\r\u001a\u00020\u00048\u0006@\u0006X\u0086D\u00a2\u0006\f\n\u0004\b\t\u0010\n\u001a\u0004\b\u000b\u0010\f\u00a8\u0006\u0010",
   d2 = {"Lc/j/c/a/g/h/r0;", "Lc/j/c/a/g/g/g;", "Landroid/content/Context;", "context", "", "params", "", "k", "(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/Object;", "f", "Ljava/lang/String;", "v", "()Ljava/lang/String;", "TAG", "<init>", "()V", "web-api-sdk_release"}
)
public final class RefreshTokenApi extends BaseJsApi {
    @NotNull
    private final String TAG = "RefreshTokenApi";

    @NotNull
    public final String getTAG() {
        return this.TAG;
    }

    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        Intrinsics.checkNotNullParameter(context, "context");
        Logger2.debug(TAG);

        ActionManager manager = ActionManager.INSTANCE;
        AccountAction action = manager.getAccountAction(context);
        if (action != null) {
            action.setLoginCallback(new LoginCallback() {
                @Override
                public void onLoginSuccess(@NotNull UserInfo userInfo) {
                    Intrinsics.checkNotNullParameter(userInfo, "userInfo");
                    Handler handler = RefreshTokenApi.this.getMainThreadHandler();
                    handler.post(() -> {
                        refreshView(RefreshTokenApi.this);
                    });
                }

                private static final void refreshView(RefreshTokenApi this$0) {
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    IISCBridgeView view = this$0.getBridgeView();
                    Intrinsics.checkNotNull(view);
                    view.refresh();
                }

                @Override
                public void onLoginFailed(@Nullable String code, @Nullable String message) {
                    Logger2.error(Intrinsics.stringPlus("Login by RefreshTokenApi failed ", message));
                    Handler handler = RefreshTokenApi.this.getMainThreadHandler();
                    handler.post(() -> {
                        finishView(RefreshTokenApi.this);
                    });
                }

                private static final void finishView(RefreshTokenApi this$0) {
                    Intrinsics.checkNotNullParameter(this$0, "this$0");
                    IISCBridgeView view = this$0.getBridgeView();
                    Intrinsics.checkNotNull(view);
                    view.finished();
                }
            });
        }

        ThreadPools.INSTANCE.executeIo(() -> {
            refreshAccountToken(action);
        });
        return null;
    }

    private static final void refreshAccountToken(AccountAction action) {

            if (action != null) {
                action.refreshToken();
            }
    }

}
