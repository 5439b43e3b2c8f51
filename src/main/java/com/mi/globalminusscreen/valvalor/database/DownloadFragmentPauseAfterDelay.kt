package com.mi.globalminusscreen.valvalor.database

import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.delay

/**
 * Waits five seconds, clears the job and cancels with reason "pause" if [failed] is set.
 */
internal suspend fun DownloadFragment.pauseAfterDelay() {
    MethodRecorder.i(804)
    // If this wait is cancelled, delay throws, so job stays set and nothing is cancelled.
    delay(5000)
    job = null
    if (failed) cancelWithReason("pause")
    MethodRecorder.o(804)
}
