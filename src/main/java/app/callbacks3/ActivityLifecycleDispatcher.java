/*
 * Routes Activity lifecycle events by a mode fixed at construction. Mode 0 fans each event out to
 * every callback in a list held in target. Mode 1 counts started activities on an AppInitializer
 * to detect the app entering the foreground and the background. Any other mode forwards only
 * create and destroy to an AutoDensityConfig. Each branch casts target without checking, so
 * target's type must match the mode. Events a mode does not handle return at once.
 */
package app.callbacks3;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.init.AppInitializer;
import app.util4.Logger2;
import app.util5.GenericWrapper;

import com.fasterxml.jackson.databind.LogAndPrefShortcuts;
import com.mi.globalminusscreen.MainActivity;
import com.miui.ixnefen.block.core.MethodRecorder;

import java.util.ArrayList;

import miuix.autodensity.AutoDensityConfig;

public final class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    /**
     * Holds the callback list in mode 0, an AppInitializer in mode 1, or an AutoDensityConfig in
     * the other modes.
     */
    public Object target;
    public final int mode;

    /**
     * Uses mode 0 with target left null, so target must be set to the callback list before the
     * first event arrives.
     */
    public ActivityLifecycleDispatcher() {
        this.mode = 0;
    }

    public ActivityLifecycleDispatcher(Object target, int mode) {
        this.mode = mode;
        // mode picks the branch in every handler and cannot change later, while target stays a
        // public field that may be replaced.
        this.target = target;
    }

    // Intentionally empty.
    private void pausedNoOp(Activity activity) {
    }

    // Intentionally empty.
    private void resumedNoOp(Activity activity) {
    }

    // Intentionally empty.
    private void saveInstanceStateNoOp(Activity activity, Bundle bundle) {
    }

    // Intentionally empty.
    private void startedNoOp(Activity activity) {
    }

    // Intentionally empty.
    private void stoppedNoOp(Activity activity) {
    }

    /**
     * Copies the list under its own monitor and returns null when the list is empty. Callers then
     * iterate outside the lock, so a callback may add or remove entries without disturbing the
     * dispatch in progress.
     */
    public Object[] snapshotCallbacks() {
        synchronized (target) {
            if (((ArrayList) target).size() <= 0) {
                return null;
            }
            return ((ArrayList) target).toArray();
        }
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle bundle) {
        switch (this.mode) {
            case 0:
                // Every mode-0 handler follows this pattern: take a snapshot, then call the same
                // event on each callback in list order.
                Object[] callbacks = snapshotCallbacks();
                if (callbacks != null) {
                    for (Object activityLifecycleCallbacks : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) activityLifecycleCallbacks).onActivityCreated(activity, bundle);
                    }
                    return;
                }
                return;
            case 1:
                // Mode 1 does not track creation. The paired i and o calls with the same id
                // bracket the body, and every mode-1 branch keeps them paired on each return path.
                MethodRecorder.i(10738);
                MethodRecorder.o(10738);
                return;
            default:
                // Only created and destroyed events reach AutoDensityConfig; the other handlers
                // ignore the default mode.
                AutoDensityConfig autoDensityConfig = (AutoDensityConfig) target;
                autoDensityConfig.processOnActivityCreated(activity);
                return;
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        switch (this.mode) {
            case 0:
                Object[] callbacks = snapshotCallbacks();
                if (callbacks != null) {
                    for (Object activityLifecycleCallbacks : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) activityLifecycleCallbacks).onActivityDestroyed(activity);
                    }
                    return;
                }
                return;
            case 1:
                MethodRecorder.i(10744);
                MethodRecorder.o(10744);
                return;
            default:
                AutoDensityConfig autoDensityConfig = (AutoDensityConfig) target;
                autoDensityConfig.processOnActivityDestroyed(activity);
                return;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        switch (this.mode) {
            case 0:
                Object[] callbacks = snapshotCallbacks();
                if (callbacks != null) {
                    for (Object activityLifecycleCallbacks : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) activityLifecycleCallbacks).onActivityPaused(activity);
                    }
                    return;
                }
                return;
            case 1:
                MethodRecorder.i(10741);
                MethodRecorder.o(10741);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        switch (this.mode) {
            case 0:
                Object[] callbacks = snapshotCallbacks();
                if (callbacks != null) {
                    for (Object activityLifecycleCallbacks : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) activityLifecycleCallbacks).onActivityResumed(activity);
                    }
                    return;
                }
                return;
            case 1:
                MethodRecorder.i(10740);
                MethodRecorder.o(10740);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        switch (this.mode) {
            case 0:
                Object[] callbacks = snapshotCallbacks();
                if (callbacks != null) {
                    for (Object activityLifecycleCallbacks : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) activityLifecycleCallbacks).onActivitySaveInstanceState(activity, bundle);
                    }
                    return;
                }
                return;
            case 1:
                MethodRecorder.i(10743);
                MethodRecorder.o(10743);
                return;
            default:
                return;
        }
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        switch (this.mode) {
            case 0:
                Object[] callbacks = snapshotCallbacks();
                if (callbacks != null) {
                    for (Object activityLifecycleCallbacks : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) activityLifecycleCallbacks).onActivityStarted(activity);
                    }
                    return;
                }
                return;
            case 1: {
                // Counting every start, not just the first, lets onActivityStopped tell when the
                // last started activity stops. Example: two activities start, the count reaches 2,
                // and only the first start flips inForeground. Stopping one leaves 1, and stopping
                // the second reaches 0.
                MethodRecorder.i(10739);
                ((AppInitializer) target).startedActivities++;
                AppInitializer initializer = (AppInitializer) target;
                // First started activity brings the app to the foreground
                if (!initializer.inForeground && initializer.startedActivities > 0) {
                    // inForeground is set even without a holder. The LogAndPrefShortcuts.n call is then skipped,
                    // and later starts do not repeat it.
                    initializer.inForeground = true;
                    if (initializer.activityHolder != null) {
                        LogAndPrefShortcuts.n(2167, 2167, "MainActivity", "onAppEnterForeground");
                    }
                }
                MethodRecorder.o(10739);
                return;
            }
            default:
                return;
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        switch (this.mode) {
            case 0:
                Object[] callbacks = snapshotCallbacks();
                if (callbacks != null) {
                    for (Object activityLifecycleCallbacks : callbacks) {
                        ((Application.ActivityLifecycleCallbacks) activityLifecycleCallbacks).onActivityStopped(activity);
                    }
                    return;
                }
                return;
            case 1: {
                // Stops must pair with starts, because the background step below runs only when
                // the count hits exactly 0.
                MethodRecorder.i(10742);
                ((AppInitializer) target).startedActivities--;
                // Last started activity stopped: the app went to the background
                if (((AppInitializer) target).startedActivities == 0) {
                    AppInitializer initializer = (AppInitializer) target;
                    // Clearing the flag lets the next start report onAppEnterForeground again.
                    initializer.inForeground = false;
                    GenericWrapper holder = initializer.activityHolder;
                    // When a MainActivity is held, going to the background finishes it without an
                    // animation; without one, only the flag changes.
                    if (holder != null) {
                        MethodRecorder.i(2168);
                        Logger2.log("MainActivity", "onAppEnterBackground finish");
                        ((MainActivity) holder.target).finishWithoutAnimation();
                        MethodRecorder.o(2168);
                    }
                }
                MethodRecorder.o(10742);
                return;
            }
            default:
                return;
        }
    }
}
