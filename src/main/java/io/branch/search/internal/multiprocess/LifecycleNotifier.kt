/*
 * Bridges process-wide foreground and background transitions to a MultiprocessListener and a
 * ViewTracker buffer. Once registered with ProcessLifecycleOwner, ON_START notifies the delegate
 * and dispatches buffered views, and ON_RESUME is forwarded. ON_STOP flushes impressions: views
 * are processed, analytics are collected and sent, and then the buffer is cleared. unregister
 * performs the same flush, so nothing recorded is left behind when observation ends.
 */
package io.branch.search.internal.multiprocess

import androidx.annotation.MainThread
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import io.branch.search.internal.ViewTracker
import io.branch.search.internal.logger.api.BranchLogger
import io.branch.search.internal.logger.LogCategory

internal class LifecycleNotifier(
    private val delegate: MultiprocessListener,
    private val impressionsBuffer: ViewTracker
) : LifecycleObserver {

    /**
     * The reset comes last so that the collected analytics reach the delegate before the buffer is
     * cleared.
     */
    private fun flushImpressions() {
        // process current views
        impressionsBuffer.processViews()
        // load the recorded encounters
        val result = impressionsBuffer.collectAnalytics()
        // send the results
        delegate.onEvent(result)
        // reset the buffer
        impressionsBuffer.reset()
    }

    internal fun register() {
        // The lifecycle registry brings a newly added observer up to the current state, so if the
        // process is already in the foreground, onStart and onResume run right away.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
    }

    fun unregister() {
        ProcessLifecycleOwner.get().lifecycle.removeObserver(this)
        BranchLogger.info(LogCategory.ProcessLifecycle, "Stopped observing (sending ON_STOP)")
        flushImpressions()
    }

    @MainThread
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        BranchLogger.info(LogCategory.ProcessLifecycle, "ON_RESUME")
        delegate.onResume()
    }

    @MainThread
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        BranchLogger.info(LogCategory.ProcessLifecycle, "Foreground (ON_START)")
        delegate.onStart()
        impressionsBuffer.dispatchAll()
    }

    @MainThread
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        BranchLogger.info(LogCategory.ProcessLifecycle, "Background (ON_STOP)")
        flushImpressions()
    }
}
