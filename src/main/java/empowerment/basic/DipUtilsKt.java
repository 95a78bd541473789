package empowerment.basic;

import android.content.Context;

import d.c0;
import d.m2.w.f0;

@c0(d1 = "\0\u0012\n\0\n\u0002\u0010\b\n\u0002\u0010\u0007\n\0\n\u0002\u0018\u0002\n\0\u001a\u0012\u0010\0\u001a\u00020\u0001*\u00020\u00022\u0006\u0010\u0003\u001a\u00020\u0004\u00a8\u0006\u0005", d2 = {"dip2px", "", "", "context", "Landroid/content/Context;", "empowerment_release"}, k = 2, mv = {1, 7, 1}, xi = 48)
public final class DipUtilsKt {
    public static final int dip2px(float $this$dip2px, @h.b.a.d_2 Context context) {
        f0.p(context, "context");
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (density * $this$dip2px + 0.5f);
    }
}
