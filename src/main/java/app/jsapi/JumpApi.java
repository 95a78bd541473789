package app.jsapi;

import android.content.Context;

import app.toast.ToastUtil;
import sdk.config.ActionManager;
import sdk.jsbridge.BaseJsApi;

import com.oplus.game.empowerment.sdk.action.LinkAction;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

@Metadata(
   bv = {1, 0, 3},
   mv = {1, 5, 1},
   k = 1,
   d1 = "\0\u001c\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\0\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u0007\u00a2\u0006\u0004\b\t\u0010\nJ#\u0010\u0007\u001a\u0004\u0018\u00010\u00062\u0006\u0010\u0003\u001a\u00020\u00022\b\u0010\u0005\u001a\u0004\u0018\u00010\u0004H\u0016\u00a2\u0006\u0004\b\u0007\u0010\b\u00a8\u0006\u000b",
   d2 = {"Lc/j/c/a/g/h/p0;", "Lc/j/c/a/g/g/g;", "Landroid/content/Context;", "context", "", "params", "", "k", "(Landroid/content/Context;Ljava/lang/String;)Ljava/lang/Object;", "<init>", "()V", "web-api-sdk_release"}
)
public final class JumpApi extends BaseJsApi {

    @Override
    @Nullable
    public Object handle(@NotNull Context context, @Nullable String params) {
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            JSONObject jsonObject = new JSONObject(params);
            if (jsonObject.has("appid") && jsonObject.has("path")) {
                LinkAction action = ActionManager.INSTANCE.getLinkAction(context);
                if (action != null) {
                    String path = jsonObject.optString("path");
                    Intrinsics.checkNotNullExpressionValue(path, "jsonObject.optString(\"path\")");
                    String appid = jsonObject.optString("appid");
                    Intrinsics.checkNotNullExpressionValue(appid, "jsonObject.optString(\"appid\")");
                    action.onJumpWxMp(path, appid, null);
                } else {
                    ToastUtil.INSTANCE.showToast(context,"暂不支持跳转快应用/快游戏");
                }
            } else {
                ToastUtil.INSTANCE.showToast(context,"参数有误，跳转失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

}
