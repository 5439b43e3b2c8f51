/*
 * onReceive does no work itself. It wraps the receiver, context and intent in a TaskRunnable and
 * hands that to TaskExecutor. onReceiveInternal is an empty hook that subclasses override, because
 * onReceive is final.
 */
package com.mi.globalminusscreen.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.miui.maml.util.TaskRunnable;
import com.miui.ixnefen.block.core.LifeCycleRecorder;
import com.miui.ixnefen.block.core.MethodRecorder;
import com.miui.ixnefen.record.EventRecorder;

import app.util4.TaskExecutor;

public class BaseBroadcastReceiver extends BroadcastReceiver {
    public static final int DEFAULT_FLAGS = 0;

    /**
     * Does nothing by default; a subclass that needs no handling can leave it as is.
     */
    public void onReceiveInternal(Context context, Intent intent) {
        MethodRecorder.i(15932);
        MethodRecorder.o(15932);
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/utils/BaseBroadcastReceiver", "onReceive");
        MethodRecorder.i(15930);
        LifeCycleRecorder.onTraceBegin(4, "com/mi/globalminusscreen/utils/BaseBroadcastReceiver", "onReceive");
        MethodRecorder.i(15931);
        MethodRecorder.o(15931);
        // onReceive returns as soon as the task is queued and does not call goAsync, so the
        // broadcast counts as finished before the task runs.
        TaskExecutor.execute(new TaskRunnable(this, context, intent));
        LifeCycleRecorder.onTraceEnd(4, "com/mi/globalminusscreen/utils/BaseBroadcastReceiver", "onReceive");
        MethodRecorder.o(15930);
    }
}
