/*
 * Waits five seconds, clears the fragment's job, then pauses only if failed is set.
 */
package com.mi.globalminusscreen.valvalor.database

import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.delay

suspend fun DownloadFragment.pauseAfterDelay() {
    MethodRecorder.i(1245)
    delay(5000)
    MethodRecorder.i(941)
    job = null
    MethodRecorder.o(941)
    MethodRecorder.i(932)
    // Read after the wait, so changes during the delay count.
    val d = failed
    MethodRecorder.o(932)
    if (d) {
        pause("pause")
    }
    MethodRecorder.o(1245)
}
