package io.objectbox.kotlin

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import io.objectbox.reactive.SubscriptionBuilder

/**
 * Sends every value observed from [source] into the producer scope and cancels
 * the subscription when the channel is closed.
 */
internal class FlowKtToFlowCollector<T>(private val source: SubscriptionBuilder<T>) : suspend (ProducerScope<T>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<T>) {
        // trySendBlocking blocks the observer's thread while the channel buffer is full, so values
        // wait for space instead of being dropped.
        val subscription = source.observer { scope.trySendBlocking(it) }
        // Suspends until the channel closes, which keeps the subscription alive for as long as the
        // flow is collected.
        scope.awaitClose(FlowKtToFlowSubscriptionLambda(subscription))
    }
}
