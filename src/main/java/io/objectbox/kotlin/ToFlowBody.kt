@file:JvmName("FlowKt")

package io.objectbox.kotlin

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import reactive.FlowSource
import reactive.Subscription

/**
 * Emits every value published by this source and cancels the subscription once the flow is closed.
 */
fun <T> FlowSource<T>.toFlow(): Flow<T> = callbackFlow {
    val subscription: Subscription = this@toFlow.observer { trySendBlocking(it) }
    // Suspends until the collector stops; cancelling then keeps the source from sending into a
    // closed channel.
    awaitClose { subscription.cancel() }
}
