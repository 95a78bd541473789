package app.http.spi;

import com.heytap.nearx.taphttp.core.HeyCenter;

import d.m2.w.f0;

import kotlin.Metadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = "\0\"\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\u0003\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0004\u001a'\u0010\u0007\u001a\u00020\u00062\b\u0010\u0001\u001a\u0004\u0018\u00010\u00002\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0005\u001a\u00020\u0004\u00a2\u0006\u0004\b\u0007\u0010\b\u001a\u0019\u0010\u000b\u001a\u00020\u0006*\u00020\u00002\u0006\u0010\n\u001a\u00020\t\u00a2\u0006\u0004\b\u000b\u0010\f\u00a8\u0006\r", d2 = {"Lcom/heytap/nearx/taphttp/core/HeyCenter;", "heyCenter", "", "msg", "", "throwable", "Ld/v1;", "a", "(Lcom/heytap/nearx/taphttp/core/HeyCenter;Ljava/lang/String;Ljava/lang/Throwable;)V", "Lc/h/d/x/k;", "callback", "b", "(Lcom/heytap/nearx/taphttp/core/HeyCenter;Lc/h/d/x/k;)V", "common_release"}, k = 2, mv = {1, 4, 0})
public final class UnexpectedErrorKt {
    // Forwards the error to the callback registered on the center, if any
    public static final void reportUnexpectedError(@Nullable HeyCenter heyCenter, @NotNull String msg, @NotNull Throwable throwable) {
        f0.p(msg, "msg");
        f0.p(throwable, "throwable");
        if (heyCenter != null) {
            UnexpectedErrorCallback unexpectedErrorCallback = heyCenter.getComponent(UnexpectedErrorCallback.class);
            if (unexpectedErrorCallback != null) {
                unexpectedErrorCallback.onUnexpectedError(msg, throwable);
            }
        }
    }

    public static final void setUnexpectedCallback(@NotNull HeyCenter heyCenter, @NotNull UnexpectedErrorCallback callback) {
        f0.p(heyCenter, "$this$setUnexpectedCallback");
        f0.p(callback, "callback");
        heyCenter.registerComponent(UnexpectedErrorCallback.class, callback);
    }
}
