package com.heytap.msp.sdk.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/** Stand-in for the client SDK's tracker of the app's front activity. */
public final class ActivityLifeCallBack implements Application.ActivityLifecycleCallbacks {
    private static final ActivityLifeCallBack INSTANCE = new ActivityLifeCallBack();
    private WeakReference<Activity> front = new WeakReference<>(null);
    private Application registeredOn;

    public static ActivityLifeCallBack getInstance() {
        return INSTANCE;
    }

    public synchronized void register(Application application) {
        if (registeredOn != application) {
            registeredOn = application;
            front = new WeakReference<>(null);
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public Activity getActivity() {
        return front.get();
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
    @Override public void onActivityStarted(Activity activity) { }
    @Override public void onActivityResumed(Activity activity) { front = new WeakReference<>(activity); }
    @Override public void onActivityPaused(Activity activity) { }
    @Override public void onActivityStopped(Activity activity) { }
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
    @Override public void onActivityDestroyed(Activity activity) {
        if (front.get() == activity) {
            front = new WeakReference<>(null);
        }
    }
}
