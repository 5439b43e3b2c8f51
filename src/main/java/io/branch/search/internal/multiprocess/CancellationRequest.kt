package io.branch.search.internal.multiprocess

import android.os.CancellationSignal

/**
 * Small util class that stores the cancellation signal and some more metadata.
 */
internal data class CancellationRequest(val key: SignalKey, val cancellationSignal: CancellationSignal) {
    /**
     * Labels the output Signal instead of the generated CancellationRequest name.
     */
    override fun toString(): String = "Signal(key=$key, cancellationSignal=$cancellationSignal)"
}
