/*
 * Links UnexpectedErrorCallback to a HeyCenter component registry. setUnexpectedCallback registers
 * the callback under the interface type. reportUnexpectedError later fetches it by that same type
 * and forwards the message and throwable. Reporting does nothing when the center is null or no
 * callback is registered, so setUnexpectedCallback must run first for errors to reach anyone.
 */
package app.http.spi;

import com.heytap.nearx.taphttp.core.HeyCenter;

import kotlin.jvm.internal.Intrinsics;


import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UnexpectedErrorKt {
    // Forwards the error to the callback registered on the center, if any
    public static final void reportUnexpectedError(@Nullable HeyCenter heyCenter, @NotNull String msg, @NotNull Throwable throwable) {
        // A null msg or throwable fails here, before the center is checked.
        Intrinsics.checkNotNullParameter(msg, "msg");
        Intrinsics.checkNotNullParameter(throwable, "throwable");
        if (heyCenter != null) {
            UnexpectedErrorCallback unexpectedErrorCallback = heyCenter.getComponent(UnexpectedErrorCallback.class);
            if (unexpectedErrorCallback != null) {
                unexpectedErrorCallback.onUnexpectedError(msg, throwable);
            }
        }
    }

    public static final void setUnexpectedCallback(@NotNull HeyCenter heyCenter, @NotNull UnexpectedErrorCallback callback) {
        Intrinsics.checkNotNullParameter(heyCenter, "$this$setUnexpectedCallback");
        Intrinsics.checkNotNullParameter(callback, "callback");
        // The interface class is the key, which must match the lookup in reportUnexpectedError.
        heyCenter.registerComponent(UnexpectedErrorCallback.class, callback);
    }
}
