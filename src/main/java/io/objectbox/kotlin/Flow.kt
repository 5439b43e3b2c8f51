/*
 * Wraps an Observable as a Kotlin Flow that subscribes once per collection and stops observing
 * when collection ends.
 */
package io.objectbox.kotlin

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.p_2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import reactive.Observable

fun <R> Observable<R>.toFlow(): Flow<R> = callbackFlow {
    // Forward every observed value into the flow's channel
    val subscription = subscribe().observer { value -> p_2.j(this, value) }
    // Suspends until the flow closes or collection is cancelled, keeping the subscription alive
    // until then.
    awaitClose { subscription.cancel() }
}
