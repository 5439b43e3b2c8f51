package io.objectbox.kotlin

import io.objectbox.reactive.DataSubscription

/**
 * Cancels the given subscription once it is invoked.
 */
internal class FlowKtToFlowSubscriptionLambda(
    private val subscription: DataSubscription
) : () -> Unit {
    /**
     * Runs from awaitClose, so cancelling follows the channel closing or the flow being cancelled.
     */
    override fun invoke() {
        subscription.cancel()
    }
}
