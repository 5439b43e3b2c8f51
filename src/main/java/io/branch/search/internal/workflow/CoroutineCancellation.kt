/*
 * Bridges cancellation between the Android platform signal, the workflow CancellationToken and the
 * androidx signal, and runs a coroutine block under a token. Each bridge registers a listener on
 * its source, so cancelling the source cancels the target but never the other way round.
 */
@file:JvmName("CoroutineCancellation")

package io.branch.search.internal.workflow

import android.os.CancellationSignal
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

internal fun CancellationSignal.toCancellationToken(): CancellationToken {
    val cancellationToken = CancellationToken()
    setOnCancelListener { cancellationToken.cancel() }
    return cancellationToken
}

internal suspend fun <T> awaitWithCancellation(
    token: CancellationToken,
    context: CoroutineDispatcher,
    block: suspend CoroutineScope.() -> T
) = coroutineScope {
    // The block runs as a child of this scope on the given dispatcher. If the token is already
    // cancelled, addListener cancels the work at once, and await then throws
    // CancellationException.
    val deferredResult = async(context, block = block)
    token.addListener {
        // Cancel the pending work
        deferredResult.cancel()
    }
    // Wait for either the work to be done, or for a cancellation
    deferredResult.await()
}

internal fun CancellationToken.toCoroutineSignal(): androidx.core.os.CancellationSignal {
    val coroutineCancellationSignal = androidx.core.os.CancellationSignal()
    addListener { coroutineCancellationSignal.cancel() }
    return coroutineCancellationSignal
}
