/*
 * Shows short toasts from any thread, posting them to a main-looper handler when the caller is on
 * another thread.
 */
package app.toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts, shown on the main thread whichever thread asks.
 */
public final class ToastUtil {
    public static final ToastUtil INSTANCE = new ToastUtil();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ToastUtil() {
    }

    public void showToast(Context context, CharSequence text) {
        if (context == null || text == null) {
            return;
        }
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show();
        } else {
            // Off the main thread the text is read later, when the post runs, so a mutable
            // CharSequence shows its content at that time.
            mainHandler.post(() -> Toast.makeText(appContext, text, Toast.LENGTH_SHORT).show());
        }
    }

    public void showToastById(Context context, int resId) {
        if (context != null) {
            // An id that does not exist makes getString throw Resources.NotFoundException before
            // any toast is shown.
            showToast(context, context.getString(resId));
        }
    }
}
