/*
 * Records entry and exit tracing for each broadcast it receives and logs the event. The real work
 * is posted to the main thread as ActionTask(5) after 2000 ms, so it runs later instead of inside
 * onReceive.
 */
package com.mi.globalminusscreen.download

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.util4.Logger2
import app.util4.TaskExecutor
import app.dispatch2.ActionTask
import com.miui.ixnefen.block.core.LifeCycleRecorder
import com.miui.ixnefen.block.core.MethodRecorder
import com.miui.ixnefen.record.EventRecorder

class NetworkReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        EventRecorder.recordUserEvent(4, "com/mi/globalminusscreen/download/ValvaLorManager\$mNetworkReceiver\$1", "onReceive")
        MethodRecorder.i(8092)
        LifeCycleRecorder.onTraceBegin(
            4, "com/mi/globalminusscreen/download/ValvaLorManager\$mNetworkReceiver\$1",
            "onReceive"
        )
        Logger2.debug("ValvaLorManager", "mNetworkReceiver : onReceive")
        // Each broadcast posts a task of its own, and nothing here cancels a post that is still
        // pending.
        TaskExecutor.postDelayedOnMain(ActionTask(5), 2000L)
        // This is paired with the onTraceBegin call above, using the same arguments.
        LifeCycleRecorder.onTraceEnd(
            4, "com/mi/globalminusscreen/download/ValvaLorManager\$mNetworkReceiver\$1",
            "onReceive"
        )
        MethodRecorder.o(8092)
    }

    companion object {
        const val SOURCE_ID = 0
    }
}
