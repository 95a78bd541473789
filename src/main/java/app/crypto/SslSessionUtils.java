/*
 * Tunes the client-side TLS session store of an SSLContext so that sessions are kept longer for
 * resumption, and on older Android also attaches a persistent SSLSessionCache. Callers use the
 * single instance and pass each context to configureSessionCache.
 */
package app.crypto;

import android.net.SSLSessionCache;
import android.os.Build;

import java.lang.reflect.Method;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSessionContext;

import kotlin.Deprecated;
import kotlin.ReplaceWith;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
* @deprecated move to okhttp3_extension module
**/
@Deprecated(
        message = "move to okhttp3_extension module",
        replaceWith = @ReplaceWith(expression = "com.heytap.okhttp.extension.util.SSLUtils", imports = {})
)
public final class SslSessionUtils {
    public static final SslSessionUtils instance = new SslSessionUtils();

    private SslSessionUtils() { }

    /**
     * 配置客户端TLS会话缓存：不限缓存数量，会话超时7天；SDK < 28 时通过反射安装 SSLSessionCache
     */
    public final void configureSessionCache(@Nullable SSLSessionCache cache, @NotNull SSLContext context) {
        Intrinsics.checkNotNullParameter(context, "context");
        SSLSessionContext clientSessionContext = context.getClientSessionContext();
        Intrinsics.checkNotNullExpressionValue(clientSessionContext, "context.clientSessionContext");
        //无穷大缓存
        clientSessionContext.setSessionCacheSize(0);
        SSLSessionContext sessionContext = context.getClientSessionContext();
        Intrinsics.checkNotNullExpressionValue(sessionContext, "context.clientSessionContext");
        // The timeout is in seconds: 60*60*24*7 = 604800.
        sessionContext.setSessionTimeout(60 * 60 * 24 * 7); //缓存7天
        // From API 28 (P) on, or when no cache is given, this step is skipped. The static install
        // method is looked up by reflection and invoked with a null receiver, and any failure is
        // swallowed, so the in-memory settings above still apply.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P && cache != null) {
            try {
                Method m = SSLSessionCache.class.getMethod("install",
                        SSLSessionCache.class, SSLContext.class);
                Intrinsics.checkNotNullExpressionValue(m, "SSLSessionCache::class.j\u2026ss.java\n                )");
                m.invoke(null, cache, context);
            } catch (Throwable ignore) {
            }
        }
    }
}
