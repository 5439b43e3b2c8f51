/*
 * Derives app foreground state from activity lifecycle callbacks. A start marks the app as
 * foregrounded. A stop asks the process importance and the hasFocus hook whether it still is.
 * Changes reach onForegroundChanged and the listener only while registered is true. inForeground
 * is updated either way, so registering later does not replay the current state.
 */
package app.visibility;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.os.Bundle;

public class LifecycleVisibilityTracker implements Application.ActivityLifecycleCallbacks {
    public boolean registered;
    public InstanceHolder listener;
    public boolean inForeground;

    /**
     * Hook for subclasses; does nothing here.
     */
    public void onForegroundChanged(boolean isVisible) {
    }

    /**
     * Subclasses return true to keep the app counted as foregrounded after a stop.
     */
    public boolean hasFocus() {
        return false;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
    }

    @Override
    public final void onActivityPaused(Activity activity) {
    }

    @Override
    public final void onActivityResumed(Activity activity) {
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // Only the first start after a background period reports; later starts while foregrounded
        // do nothing.
        if (!this.inForeground) {
            this.inForeground = true;
            if (this.registered) {
                this.onForegroundChanged(true);
                if (this.listener != null) {
                    this.listener.onVisibilityChanged(true);
                }
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        // Importance 100 is IMPORTANCE_FOREGROUND, so stopping one activity while the process
        // stays in front, or while hasFocus is true, keeps the state.
        boolean appForegrounded = appProcessInfo.importance == 100 || this.hasFocus();
        if (this.inForeground != appForegrounded) {
            this.inForeground = appForegrounded;
            if (this.registered) {
                this.onForegroundChanged(appForegrounded);
                if (this.listener != null) {
                    this.listener.onVisibilityChanged(appForegrounded);
                }
            }
        }
    }
}
