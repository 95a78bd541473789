package empowerment.basic;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

public final class DipUtilsKt {
    public static final int dip2px(float $this$dip2px, @org.jetbrains.annotations.NotNull Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * $this$dip2px + 0.5f);
    }
}
