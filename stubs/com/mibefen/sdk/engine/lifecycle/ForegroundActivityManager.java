// Stand-in for the ad-quality SDK's tracker of the app's foreground activity.
package com.mibefen.sdk.engine.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.mibefen.sdk.engine.MibeFen;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Once the SDK is initialized it follows the activities of the app: the last resumed one is the
 * foreground activity until it pauses. The callers reach the one instance as "a" or "instance".
 */
public final class ForegroundActivityManager implements Application.ActivityLifecycleCallbacks {
    public static final ForegroundActivityManager a = new ForegroundActivityManager();
    public static final ForegroundActivityManager instance = a;

    private WeakReference<Activity> current = new WeakReference<>(null);
    private boolean resumed;
    private boolean registered;

    private ForegroundActivityManager() {
    }

    public synchronized void onSdkInitialized() {
        if (registered) return;
        Context context = MibeFen.getContext();
        if (context instanceof Application) {
            ((Application) context).registerActivityLifecycleCallbacks(this);
            registered = true;
        }
    }

    /** The current activity. */
    public Activity c() {
        return current.get();
    }

    /** True when the activity's class is one of the class names. */
    public boolean a(Activity activity, List<String> classNames) {
        return activity != null && classNames != null && classNames.contains(activity.getClass().getName());
    }

    public static Activity getCurrentActivity() {
        return a.c();
    }

    public static Activity getForegroundActivity() {
        return a.c();
    }

    public static boolean isAppInForeground() {
        return a.resumed;
    }

    public static boolean isActivityMatching(Activity activity, List<String> classNames) {
        return a.a(activity, classNames);
    }

    public static boolean isForegroundActivity(Activity activity, List<String> classNames) {
        return activity == a.c() && a.a(activity, classNames);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        current = new WeakReference<>(activity);
        resumed = true;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity == current.get()) resumed = false;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity == current.get()) current = new WeakReference<>(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
