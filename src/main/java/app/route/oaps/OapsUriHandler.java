/*
 * Router handler for oaps links, with oap accepted as an alias. shouldHandle picks requests by
 * scheme; handleInternal rewrites oap to oaps, launches the link with the SDK context and reports
 * 200 or 500 to the router callback; launchBaseUrl does the launch and shows an open-failed toast
 * on any failure. The class extends the imported router UriHandler, not the same-package interface
 * of that name, since a single-type import shadows the package member.
 */
package app.route.oaps;

import android.content.Context;
import android.net.Uri;

import com.sankuai.waimai.router.core.UriCallback;
import com.sankuai.waimai.router.core.UriHandler;
import com.sankuai.waimai.router.core.UriRequest;

import com.game.sdk.empowerment.base.ConfigTrace;
import app.log.core.Logger2;
import app.os.version.SdkContext;
import app.toast.ToastUtil;

import com.cdo.oaps.api.Oaps;
import com.cdo.oaps.compatible.base.launcher.LauncherHelper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * 处理 oaps 链接，无法打开时弹出提示
 * <p>
 * 兼容 oap 因为会替换成 oaps 所以这里还是 oaps
 */
public final class OapsUriHandler extends UriHandler
{
    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private static final String TAG = "OapsHandler";

    public static final String getTag()
    {
        return TAG;
    }

    @Override
    public void handleInternal(@NotNull UriRequest uriRequest, @NotNull UriCallback callback)
    {
        Intrinsics.checkNotNullParameter(uriRequest, "uriRequest");
        Intrinsics.checkNotNullParameter(callback, "callback");
        Logger2.debugTagged(TAG, Intrinsics.stringPlus("handleInternal:", uriRequest));

        Uri mUri = uriRequest.getUri();
        Intrinsics.checkNotNullExpressionValue(mUri, "uriRequest.uri");

        if (StringsKt.equals("oap", uriRequest.getUri().getScheme(), true))
        {
            String temp = uriRequest.getUri().toString();
            Intrinsics.checkNotNullExpressionValue(temp, "uriRequest.uri.toString()");

            mUri = Uri.parse(StringsKt.replaceFirst(temp, "oap", "oaps", true));
            Intrinsics.checkNotNullExpressionValue(mUri, "parse(uriRequest.uri.toString().replace(ROUTER_SCHEME_OAP, ROUTER_SCHEME_OAPS))");
        }

        Context mContext = SdkContext.getContext();

        boolean launched = launchBaseUrl(mContext, mUri.toString());
        // 200 only when launchBaseUrl reports a launch; unsupported links and failures give 500.
        callback.onComplete(launched ? 200 : 500);
    }

    @Override
    public boolean shouldHandle(@NotNull UriRequest uriRequest)
    {
        Intrinsics.checkNotNullParameter(uriRequest, "uriRequest");
        Logger2.debugTagged(TAG, Intrinsics.stringPlus("shouldHandle:", uriRequest));
        // An empty URI is refused before the scheme test; scheme comparison ignores case.
        return Intrinsics.areEqual(Uri.EMPTY, uriRequest.getUri()) ?
                false :
                StringsKt.equals("oaps", uriRequest.getUri().getScheme(), true) || StringsKt.equals("oap", uriRequest.getUri().getScheme(), true);
    }

    public final boolean launchBaseUrl(@Nullable Context context, @Nullable String url)
    {
        Logger2.debugTagged(TAG, Intrinsics.stringPlus("launchGcBaseUrl:", url));
        try
        {
            if (Oaps.support(context, url))
            {
                Intrinsics.checkNotNull(url);
                if (LauncherHelper.launchActivity(context, url + (StringsKt.contains(url, "?", false) ? "&goback=1" : "?goback=1")))
                {
                    return true;
                }
                ToastUtil.INSTANCE.showToastById(context, ConfigTrace.ToastMessages.OPEN_FAILED);
            }
            else
            {
                ToastUtil.INSTANCE.showToastById(context, ConfigTrace.ToastMessages.OPEN_FAILED);
            }
        }
        catch (Exception ex)
        {
            // Exceptions from the support check or launch end here in the same toast and a false
            // result.
            ToastUtil.INSTANCE.showToastById(context, ConfigTrace.ToastMessages.OPEN_FAILED);
        }
        return false;
    }

    public static final class Companion
    {
        private Companion()
        {}

        public Companion(DefaultConstructorMarker $constructor_marker)
        {
            this();
        }

        /**
         * Companion access to the same tag as the static getTag.
         */
        @NotNull
        public final String getTag()
        {
            return OapsUriHandler.getTag();
        }
    }
}
