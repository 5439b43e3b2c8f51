/*
 * Lifecycle hooks that keep the shared multi-app switcher in step with one floating activity,
 * found by the observer's task id and identity. On create, it runs or queues a switcher task and
 * decides whether to play the enter transition. On pause and resume, it flips the spec's resumed
 * flag, and on resume it also asks the service whether to play a close-enter animation. On
 * destroy, it drops pending work, unregisters the activity and unbinds the service once no task
 * remains. Every hook does nothing when the switcher singleton is absent.
 */
package miuix.appcompat.app.floatingactivity.multiapp;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import miuix.appcompat.R;
import miuix.appcompat.app.AppCompatActivity;
import miuix.appcompat.app.floatingactivity.FloatingLifecycleObserver;
import miuix.appcompat.app.floatingactivity.FloatingWindowUtils;

public class MultiAppFloatingLifecycleObserver extends FloatingLifecycleObserver {
    @Override
    public final void onCreate() {
        MultiAppFloatingActivitySwitcher switcher = MultiAppFloatingActivitySwitcher.sInstance;
        if (switcher != null) {
            MultiAppFloatingActivitySwitcher$ActivitySpec hostSpec =
                    switcher.getActivitySpec(this.mTaskId, this.mIdentity);
            // No spec, or no activity in the spec, means nothing is registered for this task and
            // identity, so creation does nothing further.
            AppCompatActivity activity = hostSpec != null ? hostSpec.activity : null;
            if (activity != null) {
                Runnable defaultViewInitializer = new SwitcherTask(1,
                        this, activity);
                MultiAppFloatingActivitySwitcher$ActivitySpec spec =
                        switcher.getActivitySpec(this.mTaskId, this.mIdentity);
                // A missing spec counts as the enter animation not yet having run.
                if (spec != null ? !spec.enterAnimExecuted : true) {
                    int taskId = this.mTaskId;
                    // With more than one local or remote activity in the task, the enter animation
                    // is marked as done; e.g. a count of 2 is enough.
                    if (switcher.getActivityCount(taskId) > 1
                            || switcher.getRemoteActivityCount(taskId) > 1) {
                        MultiAppFloatingActivitySwitcher$ActivitySpec spec2 =
                                switcher.getActivitySpec(this.mTaskId, this.mIdentity);
                        if (spec2 != null) {
                            spec2.enterAnimExecuted = true;
                        }
                    }
                    // With the service connected, the task runs at once; otherwise it is stored in
                    // the spec's pendingTasks, which onDestroy clears.
                    if (switcher.mService != null) {
                        defaultViewInitializer.run();
                    } else {
                        MultiAppFloatingActivitySwitcher$ActivitySpec spec3 =
                                switcher.getActivitySpec(this.mTaskId, this.mIdentity);
                        if (spec3 != null) {
                            spec3.pendingTasks.add(defaultViewInitializer);
                        }
                    }
                }
                int deviceType = FloatingWindowUtils.getDeviceType(activity);
                // A transition applies only on a non-negative device type outside floating window
                // mode.
                boolean isTransitionAnim = deviceType >= 0 && !activity.isInFloatingWindowMode();
                MultiAppFloatingActivitySwitcher instance = MultiAppFloatingActivitySwitcher.sInstance;
                if (instance != null) {
                    // Three cases: with no transition, nothing happens; on device type 0, the spec
                    // is marked and the animation plays; on another type such as 1, the spec is
                    // only marked.
                    if (!isTransitionAnim || deviceType != 0) {
                        if (isTransitionAnim) {
                            MultiAppFloatingActivitySwitcher$ActivitySpec spec4 =
                                    instance.getActivitySpec(activity.getTaskId(),
                                            activity.getActivityIdentity());
                            if (spec4 != null) {
                                spec4.enterAnimExecuted = true;
                            }
                        }
                    } else {
                        int taskId2 = activity.getTaskId();
                        String identity =
                                activity.getActivityIdentity();
                        MultiAppFloatingActivitySwitcher$ActivitySpec spec5 =
                                instance.getActivitySpec(taskId2, identity);
                        if (spec5 != null) {
                            spec5.enterAnimExecuted = true;
                        }
                        // Custom animation mode uses the utility transition; otherwise the pending
                        // transition is overridden with the fixed enter and exit resources.
                        if (FloatingWindowUtils.sCustomAnimEnabled) {
                            FloatingWindowUtils.applyEnterTransition(activity, false);
                        } else {
                            activity.overridePendingTransition(
                                    R.anim.miuix_appcompat_floating_window_enter_anim_normal_rom_enter,
                                    R.anim.miuix_appcompat_floating_window_enter_anim_normal_rom_exit);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onDestroy() {
        MultiAppFloatingActivitySwitcher instance = MultiAppFloatingActivitySwitcher.sInstance;
        if (instance != null) {
            MultiAppFloatingActivitySwitcher$ActivitySpec spec =
                    instance.getActivitySpec(this.mTaskId, this.mIdentity);
            if (spec != null) {
                // Queued tasks are dropped first, so none of them runs after this activity is
                // destroyed.
                spec.pendingTasks.clear();
            }
            MultiAppFloatingActivitySwitcher$ActivitySpec spec2 =
                    instance.getActivitySpec(this.mTaskId, this.mIdentity);
            // Cleanup needs a live activity in the spec, because the application context used to
            // unbind is taken from it.
            if (spec2 != null && spec2.activity != null) {
                MultiAppFloatingActivitySwitcher switcher = instance;
                int taskId = this.mTaskId;
                switcher.unregisterActivity(taskId, this.mIdentity);
                ArrayList list2 =
                        (ArrayList) instance.mActivitySpecs.get(this.mTaskId);
                if (list2 != null) {
                    list2.remove(spec2);
                    // An emptied task list is removed, so the size check below sees only tasks
                    // that still hold specs.
                    if (list2.isEmpty()) {
                        instance.mActivitySpecs.remove(this.mTaskId);
                    }
                }
                if (instance.mActivitySpecs.size() == 0) {
                    Context appContext = spec2.activity;
                    if (instance.mServiceBound) {
                        // The flag is cleared before unbinding, so a later destroy does not unbind
                        // again.
                        instance.mServiceBound = false;
                        appContext = appContext.getApplicationContext();
                        appContext.unbindService(instance.mServiceConnection);
                    }
                    instance.mActivitySpecs.clear();
                    instance.mViewRef = null;
                }
            }
            // This runs even without a spec; for a task with no activities left, the view
            // reference is reset to an empty WeakReference.
            if (instance.getActivityCount(this.mTaskId) <= 0) {
                instance.mViewRef = new WeakReference(null);
            }
        }
    }

    @Override
    public final void onPause() {
        MultiAppFloatingActivitySwitcher instance = MultiAppFloatingActivitySwitcher.sInstance;
        if (instance != null) {
            MultiAppFloatingActivitySwitcher$ActivitySpec spec =
                    instance.getActivitySpec(this.mTaskId, this.mIdentity);
            if (spec != null) {
                // Cleared here and set in onResume, so the flag follows the resumed state between
                // the two hooks.
                spec.resumed = false;
            }
        }
    }

    @Override
    public final void onResume() {
        MultiAppFloatingActivitySwitcher instance = MultiAppFloatingActivitySwitcher.sInstance;
        if (instance != null) {
            MultiAppFloatingActivitySwitcher$ActivitySpec spec =
                    instance.getActivitySpec(this.mTaskId, this.mIdentity);
            View view = null;
            AppCompatActivity matchActivity = spec != null ? spec.activity : null;
            if (matchActivity != null) {
                MultiAppFloatingActivitySwitcher$ActivitySpec spec2 =
                        instance.getActivitySpec(this.mTaskId, this.mIdentity);
                if (spec2 != null) {
                    spec2.resumed = true;
                }
                MultiAppFloatingActivitySwitcher switcher = instance;
                int taskId = this.mTaskId;
                switcher.notifyActivityResumed(taskId, this.mIdentity);
                MultiAppFloatingActivitySwitcher$ActivitySpec spec3 =
                        instance.getActivitySpec(this.mTaskId, this.mIdentity);
                if (spec3 != null) {
                    Bundle data = new Bundle();
                    // The identity travels as the decimal string of its hashCode (a hash of 42
                    // becomes "42") together with the task id, in command 9.
                    data.putString("key_request_identity", String.valueOf(spec3.identity.hashCode()));
                    data.putInt("key_task_id", this.mTaskId);
                    BaseBundle reply = instance.sendCommand(9, data);
                    // A null reply, a false check_finishing or custom animation mode each skip the
                    // close-enter animation.
                    if (reply != null && reply.getBoolean("check_finishing")
                            && !FloatingWindowUtils.sCustomAnimEnabled) {
                        matchActivity.executeCloseEnterAnimation();
                        MultiAppFloatingActivitySwitcher instance2 = MultiAppFloatingActivitySwitcher.sInstance;
                        if (instance2 != null) {
                            Reference viewRef =
                                    instance2.mViewRef;
                            if (viewRef != null) {
                                // The view is only weakly held and may already be gone, in which
                                // case posting is skipped.
                                view = (View) viewRef.get();
                            }
                            if (view != null) {
                                View brightPanel = matchActivity.getFloatingBrightPanel();
                                // Posting runs the task on the view's message queue after the
                                // current work, with the bright panel captured now.
                                view.post(new SwitcherTask(view, brightPanel));
                            }
                        }
                    }
                }
            }
        }
    }

    public MultiAppFloatingLifecycleObserver(AppCompatActivity context) {
        super(context);
    }
}
