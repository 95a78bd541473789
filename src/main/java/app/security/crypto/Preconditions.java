package app.security.crypto;

import com.oplus.nearx.track.internal.utils.Logger;

import d.c0;
import d.m2.w.f0;

import org.jetbrains.annotations.NotNull;

@c0(bv = {1, 0, 3}, d1 = {"\0(\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\u0010\u000b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\t\n\u0002\b\u0003\n\u0002\u0010\u000e\n\u0002\b\b\b\u00c6\u0002\u0018\u00002\u00020\u0001B\t\b\u0002\u00a2\u0006\u0004\b\u0012\u0010\u0013J\u001d\u0010\u0006\u001a\u00020\u00052\u0006\u0010\u0003\u001a\u00020\u00022\u0006\u0010\u0004\u001a\u00020\u0001\u00a2\u0006\u0004\b\u0006\u0010\u0007J-\u0010\u000e\u001a\u00020\b2\u0006\u0010\t\u001a\u00020\b2\u0006\u0010\n\u001a\u00020\b2\u0006\u0010\u000b\u001a\u00020\b2\u0006\u0010\r\u001a\u00020\f\u00a2\u0006\u0004\b\u000e\u0010\u000fR\u0016\u0010\u0011\u001a\u00020\f8\u0002@\u0002X\u0082T\u00a2\u0006\u0006\n\u0004\b\u0006\u0010\u0010\u00a8\u0006\u0014"}, d2 = {"Lc/j/d/b/l/s/k;", "", "", "expression", "errorMessage", "Ld/v1;", "a", "(ZLjava/lang/Object;)V", "", "value", "lower", "upper", "", "valueName", "b", "(JJJLjava/lang/String;)J", "Ljava/lang/String;", "TAG", "<init>", "()V", "core-statistics_release"}, k = 1, mv = {1, 4, 0})
public final class Preconditions {
    private static final String TAG = "Preconditions";
    public static final Preconditions INSTANCE;

    private Preconditions() {}

    public final void check(boolean expression, @NotNull Object errorMessage) {
        f0.q(errorMessage, "errorMessage");

        if (!expression) {
            IllegalArgumentException e = new IllegalArgumentException(errorMessage.toString());

            Logger.d(TrackExtKt2.getLogger(), "Preconditions", e.getLocalizedMessage(), e, null, 8, null);
        }
    }


    public final long clampToRange(long value, long lower, long upper, @NotNull String valueName) {
        f0.q(valueName, "valueName");
        if (value < lower) {
            Logger.b(TrackExtKt2.getLogger(), "Preconditions", valueName + " is out of range of [" + lower + ", " + upper + "](too low), return " + lower, null, null, 12, null);
            return lower;
        }

        if (value > upper) {
            Logger.b(TrackExtKt2.getLogger(), "Preconditions", valueName + " is out of range of [" + lower + ", " + upper + "](too high), return " + upper, null, null, 12, null);
            return upper;
        }

        return value;
    }

    static {
        Preconditions preconditions = new Preconditions();
        INSTANCE = preconditions;
    }
}
