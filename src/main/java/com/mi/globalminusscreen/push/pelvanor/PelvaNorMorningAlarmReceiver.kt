package com.mi.globalminusscreen.push.pelvanor

import android.content.Context
import android.content.Intent
import app.dispatch2.ActionTask
import app.util4.Logger2
import app.util4.TaskExecutor
import com.mi.globalminusscreen.utils.BaseBroadcastReceiver
import com.miui.ixnefen.block.core.MethodRecorder

class PelvaNorMorningAlarmReceiver : BaseBroadcastReceiver() {

    companion object {
        /**
         * Both weather receivers declare request code 0.
         */
        const val requestCode: Int = 0
    }

    override fun onReceiveInternal(context: Context, intent: Intent) {
        MethodRecorder.i(1909)
        super.onReceiveInternal(context, intent)
        if (Logger2.isDebugEnabled()) {
            Logger2.debug("PelvaNorMorningAlarmReceiver", "onAsyncReceive")
        }
        // The work runs on TaskExecutor so the receiver returns promptly; ActionTask code 19
        // refreshes this notification (the evening receiver runs code 20).
        TaskExecutor.execute(ActionTask(19))
        MethodRecorder.o(1909)
    }

}
