package io.branch.search.internal.util

import androidx.core.os.CancellationSignal
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs a block of code with a signal that is triggered once a timeout has elapsed.
 */
internal abstract class TimeoutRunner {

    companion object {
        /**
         * Runs the given [block] on the calling thread, handing it a signal on which `cancel()` is
         * called after [timeoutMillis] unless the block has returned by then.
         */
        @JvmStatic
        fun runWithTimeout(
            timeoutMillis: Long,
            block: (CancellationSignal) -> Unit
        ) {
            val cancellation = CancellationSignal()
            // The timer runs on the IO dispatcher because block occupies the calling thread, so
            // cancel() may be called while block is still running.
            val timeoutJob = AppScopes.scope.launch(Dispatchers.IO) {
                delay(timeoutMillis)
                cancellation.cancel()
            }
            try {
                block(cancellation)
            } finally {
                // Runs even if block throws, so cancel() is never called after block has returned.
                timeoutJob.cancel()
            }
        }
    }
}
