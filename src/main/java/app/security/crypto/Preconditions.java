/*
 * Singleton helper whose argument check and range clamp report problems through TrackExtKt2's
 * logger at debug level instead of throwing.
 */
package app.security.crypto;

import com.oplus.nearx.track.internal.utils.Logger;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class Preconditions {
    private static final String TAG = "Preconditions";
    public static final Preconditions INSTANCE;

    private Preconditions() {}

    public final void check(boolean expression, @NotNull Object errorMessage) {
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");

        // The exception is created only to carry the message and stack trace into the log. It is
        // never thrown, so the caller continues after a failed check.
        if (!expression) {
            IllegalArgumentException e = new IllegalArgumentException(errorMessage.toString());

            TrackExtKt2.getLogger().d("Preconditions", e.getLocalizedMessage(), e, null);
        }
    }


    /**
     * Bounds are inclusive. For example, clampToRange(5, 0, 3, "n") logs "too high" and returns 3,
     * and a value of 2 is returned unchanged without logging.
     */
    public final long clampToRange(long value, long lower, long upper, @NotNull String valueName) {
        Intrinsics.checkNotNullParameter(valueName, "valueName");
        // The lower bound is tested first, so if lower > upper, a value below lower still returns
        // lower.
        if (value < lower) {
            TrackExtKt2.getLogger().d("Preconditions", valueName + " is out of range of [" + lower + ", " + upper + "](too low), return " + lower, null, null);
            return lower;
        }

        if (value > upper) {
            TrackExtKt2.getLogger().d("Preconditions", valueName + " is out of range of [" + lower + ", " + upper + "](too high), return " + upper, null, null);
            return upper;
        }

        return value;
    }

    static {
        INSTANCE = new Preconditions();
    }
}
