/*
 * Waits two seconds, then runs the cleanup loop on the IO dispatcher, suspending the caller until
 * that loop returns.
 */
package com.mi.globalminusscreen.maml

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import com.miui.ixnefen.block.core.MethodRecorder

suspend fun doMaMlCleanUp(context: Context) {
    MethodRecorder.i(6821)
    delay(2000)
    withContext(Dispatchers.IO) {
        doMaMlCleanUpInner(context)
    }
    MethodRecorder.o(6821)
}
