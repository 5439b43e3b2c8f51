/*
 * Broadcast receiver with two actions. ACTION_IDLE queues the IdleManager singleton's idle
 * runnable on TaskExecutor with zero delay. ACTION_DEV opens DevActivity, but only when Logger2
 * reports debug enabled. Any other action only logs. Each exit path closes the LifeCycleRecorder
 * trace and the MethodRecorder pair opened at entry.
 */
package com.mi.globalminusscreen.devmode;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.memory.IdleManager;
import app.util4.Logger2;
import app.util4.TaskExecutor;

import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

public class DevModeReceiver extends BroadcastReceiver {
    @Override
    public final void onReceive(Context context, Intent intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/devmode/DevModeReceiver", "onReceive");
        MethodRecorder.i(16001);
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/devmode/DevModeReceiver", "onReceive");
        // A null intent returns early, so the trace and recorder pair are closed here, since the
        // end of the method is skipped.
        if (intent == null) {
            LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/devmode/DevModeReceiver", "onReceive");
            MethodRecorder.o(16001);
            return;
        }
        Logger2.debug("DevModeReceiver", "onReceive");
        if (TextUtils.equals(intent.getAction(), "com.mi.globalminusscreen.ACTION_IDLE")) {
            IdleManager idleManager = IdleManager.getInstance();
            MethodRecorder.i(10783);
            TaskExecutor.postDelayed(idleManager.idleRunnable, 0L);
            MethodRecorder.o(10783);
        } else if (Logger2.isDebugEnabled() &&
                TextUtils.equals(intent.getAction(), "com.mi.globalminusscreen.ACTION_DEV")) {
            DevActivity.start(context);
        }
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/devmode/DevModeReceiver", "onReceive");
        MethodRecorder.o(16001);
    }
}
