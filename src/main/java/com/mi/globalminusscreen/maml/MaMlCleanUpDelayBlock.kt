/*
 * Waits two seconds, then runs the clean-up loop on the IO dispatcher, suspending the caller until
 * that loop returns.
 */
package com.mi.globalminusscreen.maml

import android.content.Context
import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal suspend fun runMaMlCleanUpDelay(context: Context) {
    MethodRecorder.i(6429)
    delay(2000)
    withContext(Dispatchers.IO) {
        runMaMlCleanUpWork(context)
    }
    MethodRecorder.o(6429)
}
