/*
 * Page routing contract: canHandle tests a Uri, and handle opens it, reporting through a
 * RouteCallback.
 */
package app.route.oaps;

import android.content.Context;
import android.net.Uri;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 页面跳转
 */
public interface UriHandler
{

    boolean canHandle(@NotNull Uri uri);

    void handle(@Nullable Context context, @NotNull Uri uri, @NotNull RouteCallback callback);
}
