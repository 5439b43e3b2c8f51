/*
 * Runs one deferred action chosen by `kind`. The actions are showing a long toast from a
 * crash-monitor service, invalidating a drawable, handing a value or a failure to a Cancelable
 * unless it was canceled, or starting an in-app update flow for a weakly held activity. Either
 * constructor sets `kind`, `first` and `second`. Kinds without a case do nothing when run.
 */
package miuix.preference;

import android.app.Activity;
import android.content.IntentSender;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.mi.globalminusscreen.service.health.utils.StepsUtil;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.zeus.monitor.crash.CrashMonitorService;

import java.lang.ref.WeakReference;

import task.Cancelable;
import app.util4.Logger2;

import kotlin.Result;

public final class TaskRunnable implements Runnable {
    // Selects which deferred action this runnable performs.
    public final int kind;
    /**
     * The type depends on `kind`, and `run` casts it without checking, so a mismatch throws a
     * ClassCastException.
     */
    public final Object first;
    public final Object second;

    public TaskRunnable(int classId, Object f0, Object f1) {
        this.kind = classId;
        this.first = f0;
        this.second = f1;
    }

    /**
     * `f0` becomes `second` and `f1` becomes `first`; the boolean is never read and only makes
     * this signature different.
     */
    public TaskRunnable(Object f0, int classId, Object f1, boolean unused) {
        this.kind = classId;
        this.second = f0;
        this.first = f1;
    }

    @Override
    public final void run() {
        // Only kinds 3, 7, 13, 14 and 15 do anything; any other value leaves the switch with no
        // effect.
        switch (this.kind) {
            case 3:
                Toast.makeText((CrashMonitorService)this.first, (String)this.second, Toast.LENGTH_LONG).show();
                return;
            case 7:
                ((Drawable.Callback)this.first).invalidateDrawable((Drawable)this.second);
                break;
            case 13: {
                // The `i`/`o` pair with the same number brackets the body, and `o` runs before the
                // return, so the pair stays balanced.
                MethodRecorder.i(487);
                Cancelable listener3 = (Cancelable)this.first;
                // A canceled Cancelable receives neither `onSuccess` nor `onFail`, so the value is
                // dropped.
                if (!listener3.isCanceled())
                    listener3.onSuccess(this.second);
                MethodRecorder.o(487);
                return;
            }
            case 14: {
                MethodRecorder.i(485);
                Cancelable callback = (Cancelable)this.first;
                if (!callback.isCanceled())
                    callback.onFail((Throwable)this.second);
                MethodRecorder.o(485);
                return;
            }
            case 15: {
                StepsUtil stepsUtil = (StepsUtil)this.first;
                MethodRecorder.i(15139);
                try {
                    Logger2.debug("Update-Manager", " Starting the auto update :");
                    // The activity is held weakly, so it may already have been collected, which
                    // gives null here.
                    Activity activity = (Activity)((WeakReference)stepsUtil.mActivity).get();
                    // The update flow starts only for a live activity that is neither finishing
                    // nor destroyed; otherwise the runnable does nothing.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed())
                        ((AppUpdateManager)stepsUtil.mUpdateManager).startUpdateFlowForResult((AppUpdateInfo)this.second, 0, activity, stepsUtil.mHostId);
                } catch (IntentSender.SendIntentException e2) {
                    // A failed launch is only printed and logged, so control still reaches the
                    // closing `o` call below.
                    e2.printStackTrace();
                    Logger2.debug("Update-Manager", "SendIntentException.");
                }
                MethodRecorder.o(15139);
                return;
            }
        }
    }
}
