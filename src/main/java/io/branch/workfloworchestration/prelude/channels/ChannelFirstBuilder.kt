package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

/**
 * Forwards the first element of [source] into [target] from a launched coroutine and then closes [target].
 * Any failure closes [target] with its cause.
 */
class ChannelFirstBuilder(private val target: Channel<Any?>, private val source: ReceiveChannel<Any?>) {

    /**
     * withContext waits for the launched child, so this returns only once target is closed.
     */
    suspend operator fun invoke(scope: CoroutineScope) = withContext(scope.newCoroutineContext(scope.coroutineContext)) {
        launch {
            try {
                val iterator = source.iterator()
                // An empty source closes target with no element; the remaining elements stay in
                // source.
                if (iterator.hasNext()) {
                    target.send(iterator.next())
                }
                target.close()
            } catch (t: Throwable) {
                // Also catches cancellation, closing target with that cause.
                target.close(t)
            }
        }
    }
}
