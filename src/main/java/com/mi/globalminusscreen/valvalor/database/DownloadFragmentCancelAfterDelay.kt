package com.mi.globalminusscreen.valvalor.database

import com.miui.ixnefen.block.core.MethodRecorder
import kotlinx.coroutines.delay

/**
 * Cancels the fragment with [reason]. With a positive [closeDelay] it waits that long first,
 * cancels only if the fragment is not done by then and updates it afterwards.
 */
internal suspend fun DownloadFragment.cancelAfterDelay(closeDelay: Long, reason: String) {
    MethodRecorder.i(1040)
    // Zero or negative delay cancels at once and skips updateFragment.
    if (closeDelay <= 0) {
        cancelFragment(reason)
    } else {
        delay(closeDelay)
        // Re-checked after the wait because the fragment may have finished while delayed.
        if (!isActionDone) cancelFragment(reason)
        updateFragment()
    }
    // If the delay is cancelled, delay throws before this line and job stays set.
    job = null
    MethodRecorder.o(1040)
}
