package io.objectbox.kotlin

import io.objectbox.reactive.DataSubscription

/**
 * Given to awaitClose, so it runs once when collection of the flow stops.
 */
internal class SubscriptionCancelBlock(
    /**
     * [DataSubscription] tracking the subscription.
     */
    private val subscription: DataSubscription
) : () -> Unit {

    override fun invoke() {
        // Cancel the subscription when Flow collection ends (e.g. coroutine ends or scope is cancelled)
        subscription.cancel()
    }

}
