package io.objectbox.kotlin

import subscriptions.ActiveSubscription

/**
 * Cancels the given subscription when invoked.
 */
internal class FlowUnsubscribe(private val subscription: ActiveSubscription) : () -> Unit {
    /**
     * Runs once the flow's channel is closed, so the source stops notifying an observer nobody
     * collects from.
     */
    override fun invoke() {
        subscription.cancel()
    }
}
