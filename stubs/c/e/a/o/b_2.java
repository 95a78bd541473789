/*
 * Stand-in for the vendor UI library's view helper (obfuscated c.e.a.o.b): h(view, allowed) sets
 * whether the system may force-darken the view.
 */
package c.e.a.o;

import android.os.Build;
import android.view.View;

public final class b_2 {
    private b_2() {
    }

    public static void h(View view, boolean allowed) {
        if (view != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            view.setForceDarkAllowed(allowed);
        }
    }
}
