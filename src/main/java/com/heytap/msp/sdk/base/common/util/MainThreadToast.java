/*
 * Shows a short toast from any thread, using the application context when there is one. Off the
 * main thread it posts a task to the main looper that calls showToast again, and that call then
 * takes the direct branch.
 */
package com.heytap.msp.sdk.base.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class MainThreadToast extends Toast {
	public MainThreadToast(Context paramContext) {
		super(paramContext);
	}

	public static void showToastResource(Context context, int resId) {
		showToast(context, context.getResources().getText(resId));
	}

	public static void showToast(final Context context, final CharSequence text) {
		Context realContext = context;
		if (context.getApplicationContext() != null) {
			realContext = context.getApplicationContext();
		}
		if (Looper.myLooper() == Looper.getMainLooper()) {
			// Duration 0 is Toast.LENGTH_SHORT.
			Toast.makeText(realContext, text, 0).show();
		} else {
			// Toasts must be shown from the main thread
			final Context finalContext = realContext;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					MainThreadToast.showToast(finalContext, text);
				}
			});
		}
	}
}
