package androidx.work.impl.utils

import android.content.Context
import android.os.Build
import androidx.work.Logger
import androidx.work.m_2
import androidx.work.w_2
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import androidx.work.impl.model.q_2

val TAG: String = Logger.tagWithPrefix("WorkForegroundRunnable")

// Expedited work on pre-S devices has to be promoted to a foreground service on the main thread.
suspend fun workForeground(context: Context, workSpec: q_2, worker: w_2, foregroundUpdater: m_2, taskExecutor: v2.b_2) {
    // Promotion happens only for expedited specs below API 31; from Android 12 on, nothing is
    // launched here.
    if (workSpec.q && Build.VERSION.SDK_INT < 31) {
        withContext(taskExecutor.d.asCoroutineDispatcher(), workForegroundBlock(worker, workSpec, foregroundUpdater, context, null) as suspend CoroutineScope.() -> Unit)
    } else {
        // Every other combination returns without touching the worker or the updater.
        return Unit
    }
}
