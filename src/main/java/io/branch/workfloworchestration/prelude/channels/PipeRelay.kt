/*
 * Folds a channel into one value: a child coroutine runs the transform over the input and writes
 * the outcome to a new buffered channel, which is returned. An error from reading, from the
 * transform or from sending closes that channel with the error.
 */
package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.withContext

internal object PipeRelay {
    suspend operator fun invoke(input: Channel<Any?>, transform: FuncValue): Channel<Any?> {
        val output = Channel<Any?>(Channel.BUFFERED)
        coroutineScope {
            withContext(newCoroutineContext(coroutineContext)) {
                launch {
                    // Starts as null, so with input 1, 2 the transform sees (null, 1) and then
                    // (its first result, 2); an empty input sends null.
                    var last: Any? = null
                    try {
                        // Each call gets the previous result and the next element; only the final result is sent.
                        for (item in input) {
                            last = transform.func(listOf(last, item))
                        }
                        output.send(last)
                        output.close()
                    } catch (e: Throwable) {
                        output.close(e)
                    }
                }
            }
        }
        return output
    }
}
