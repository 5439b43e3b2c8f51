/*
 * Cancels the fragment at once, or after closeDelay milliseconds, then clears job.
 */
package com.mi.globalminusscreen.valvalor.database

import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.delay

suspend fun DownloadFragment.cancelAfterDelay(closeDelay: Long, reason: String) {
    MethodRecorder.i(991)
    // A zero or negative delay cancels immediately and skips updateInDatabase.
    if (closeDelay <= 0) {
        cancel(reason)
    } else {
        delay(closeDelay)
        // Skipped if actionDoneAfterPaused was set during the wait.
        if (!actionDoneAfterPaused) {
            cancel(reason)
        }
        updateInDatabase()
    }
    MethodRecorder.i(941)
    job = null
    MethodRecorder.o(941)
    MethodRecorder.o(991)
}
