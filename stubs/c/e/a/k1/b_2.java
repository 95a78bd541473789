/*
 * Stand-in for the vendor UI library's per-activity theming (obfuscated c.e.a.k1.b): the singleton
 * j(); b(app) registers it so each activity created afterwards takes the application's theme when
 * the manifest gives it none.
 */
package c.e.a.k1;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class b_2 implements Application.ActivityLifecycleCallbacks {
    private static final b_2 INSTANCE = new b_2();
    private boolean registered;

    private b_2() {
    }

    public static b_2 j() {
        return INSTANCE;
    }

    public synchronized void b(Application application) {
        if (!registered) {
            registered = true;
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle savedInstanceState) {
        int theme = activity.getApplicationInfo().theme;
        try {
            if (activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).theme == 0 && theme != 0) {
                activity.setTheme(theme);
            }
        } catch (Exception ignored) {
            // an activity that the package manager does not know keeps its theme
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
