/*
 * Starts mergeEach in a new child coroutine of the receiver scope and returns its Job at once, so
 * the caller does not wait for the merge.
 */
package io.branch.workfloworchestration.prelude.channels

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.launch

@Suppress("unused")
internal fun <E : Any?> CoroutineScope.mergeLaunch (
    channel: Channel<E>,
    channels: List<ReceiveChannel<E>>
    ) : Job {

    val launch = launch {
        mergeEach(channel, channels)
    }
    return launch
}
