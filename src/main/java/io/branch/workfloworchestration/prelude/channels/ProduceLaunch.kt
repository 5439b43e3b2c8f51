/*
 * Starts produceEach in a child coroutine of the receiver scope and returns its Job. If filtering
 * throws, the output channel is closed with that throwable, so readers see the failure instead of
 * waiting.
 */
package io.branch.workfloworchestration.prelude.channels

import io.branch.workfloworchestration.core.FuncValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch

internal fun <E : Any?> CoroutineScope.produceLaunch (
    source: ReceiveChannel<E>,
    channel: Channel<E>,
    transform: FuncValue
    ) : Job = launch {

    try {
        produceEach(source, channel, transform)
    }
    catch (throwable: Throwable) {
        channel.close(throwable)
    }
}
