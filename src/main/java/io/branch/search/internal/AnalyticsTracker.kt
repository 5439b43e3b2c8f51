/*
 * Keeps a hide/show balance between 0 and 1 and reports any overshoot to the callback before
 * clamping it back.
 */
package io.branch.search.internal

internal class AnalyticsTracker(private val stabilizerCallback: IndexCallback) : LifecycleCallback {
    private var count = 0

    override fun onShow() {
        synchronized(this) { --count }.takeIf { it < 0 }?.let {
            stabilizerCallback.onIndexRemoved(it)
            synchronized(this) { count = 0 }
        }
    }

    override fun onHide() {
        // From 1, another onHide yields 2, reports 2 through onIndexAdded, then resets the count
        // to 1.
        synchronized(this) { ++count }.takeIf { it > 1 }?.let {
            stabilizerCallback.onIndexAdded(it)
            synchronized(this) { count = 1 }
        }
    }
}
