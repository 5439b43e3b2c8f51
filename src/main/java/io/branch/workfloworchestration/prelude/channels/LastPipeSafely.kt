/*
 * Reduces a channel to its last element: a child coroutine drains the input, sends the final value
 * to the output and closes it. If reading or sending fails, the output is closed with that error
 * instead.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext

internal object LastPipeSafely {
    suspend operator fun invoke(input: ReceiveChannel<Any?>, output: Channel<Any?>): Job = coroutineScope {
        withContext(newCoroutineContext(coroutineContext)) {
            launch {
                // Stays null when the input is empty, so null is what gets sent.
                var last: Any? = null
                try {
                    // Drains the input and sends only its last element.
                    for (item in input) {
                        last = item
                    }
                    output.send(last)
                    output.close()
                } catch (e: Throwable) {
                    output.close(e)
                }
            }
        }
    }
}
