/*
 * Broadcast receiver that, on every broadcast, writes a debug log and schedules ActionTask(5) on
 * TaskExecutor two seconds later. The work is wrapped in paired recorder calls. It reads neither
 * the intent nor the context, so every broadcast it receives is handled the same way.
 */
package com.mi.globalminusscreen.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder
import app.dispatch2.ActionTask
import app.util4.Logger2
import app.util4.TaskExecutor

class ValvaLorManagerNetworkReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context,
        intent: Intent,
    ) {
        // The trace begun here is closed by onTraceEnd with the same id and labels, after the task
        // has been posted.
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/download/ValvaLorManager\$mNetworkReceiver\$1", "onReceive")
        MethodRecorder.i(9110)
        LifeCycleRecorder.onTraceBegin(
            4,
            "com/mi/globalminusscreen/download/ValvaLorManager\$mNetworkReceiver\$1",
            "onReceive"
        )
        MethodRecorder.i(2)
        // The log line is built only when debug logging is on; the catch keeps a logging failure
        // from aborting onReceive before the task is posted.
        if (Logger2.isDebugEnabled()) {
            try {
                Logger2.debug("ValvaLorManager", "mNetworkReceiver : onReceive")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        MethodRecorder.o(2)
        // onReceive returns at once; the task runs on TaskExecutor after 2000 ms, not on the
        // broadcast call itself.
        TaskExecutor.postDelayed(
            ActionTask(5), 2000L
        )
        LifeCycleRecorder.onTraceEnd(
            4,
            "com/mi/globalminusscreen/download/ValvaLorManager\$mNetworkReceiver\$1",
            "onReceive"
        )
        MethodRecorder.o(9110)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
