/*
 * Stand-in for the vendor UI library's theme helper (obfuscated c.e.a.k1.a): a(app, theme) makes
 * the theme the application's own, so activities without one use it.
 */
package c.e.a.k1;

import android.app.Application;

public final class a_2 {
    private a_2() {
    }

    public static void a(Application application, int themeResId) {
        application.setTheme(themeResId);
    }
}
