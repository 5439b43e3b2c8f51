package io.objectbox.kotlin

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import subscriptions.SubscriptionSource

/**
 * Emits every value delivered to an observer of this source. The subscription is cancelled once the flow is closed.
 */
fun <T> SubscriptionSource<T>.toFlow(): Flow<T> = callbackFlow {
    // trySendBlocking suspends the observer's delivering thread while the channel buffer is full,
    // so no value is dropped. The observer itself may be held up.
    val subscription = this@toFlow.observer { data ->
        trySendBlocking(data)
    }
    // awaitClose keeps the producer open until the collector cancels. Only then is the
    // subscription cancelled, so delivery stops when collection ends.
    awaitClose(FlowUnsubscribe(subscription))
}
