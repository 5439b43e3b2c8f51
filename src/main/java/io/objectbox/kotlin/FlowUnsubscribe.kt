package io.objectbox.kotlin

import io.objectbox.reactive.DataSubscription

/**
 * Cancels the given subscription when invoked.
 */
internal class FlowUnsubscribe(private val subscription: DataSubscription) : () -> Unit {
    /**
     * Runs once the flow's channel is closed, so the source stops notifying an observer nobody
     * collects from.
     */
    override fun invoke() {
        subscription.cancel()
    }
}
