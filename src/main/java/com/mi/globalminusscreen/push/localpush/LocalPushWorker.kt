/*
 * Runs under WorkManager to refresh the local push notification by calling
 * CalveVanNotification.updateNotification with the application instance. Any exception thrown
 * during the update becomes Result.failure, which WorkManager treats as final rather than
 * retrying.
 */
package com.mi.globalminusscreen.push.localpush

import android.content.Context
import androidx.work.ListenableWorker.Result
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.util4.Logger2
import com.mi.globalminusscreen.PAApplication
import com.miui.ixnefen.block.core.MethodRecorder
import localpush.CalveVanNotification

class LocalPushWorker(context: Context, params: WorkerParameters) :
    Worker(context, params) {
    @JvmField
    val TAG = "LOCAL_PUSH_WORKER"
    override fun doWork(): Result {
        MethodRecorder.i(1874)
        // runCatching also catches errors thrown by the debug logging, so no exception escapes
        // doWork.
        val result = runCatching {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "LocalPushWorker is success, doWork()")
            }
            CalveVanNotification.updateNotification(PAApplication.instance)
            Result.success()
        }.getOrElse {
            if (Logger2.isDebugEnabled()) {
                Logger2.debug(TAG, "LocalPushWorker is failure")
            }
            Result.failure()
        }
        MethodRecorder.o(1874)
        return result
    }
}
