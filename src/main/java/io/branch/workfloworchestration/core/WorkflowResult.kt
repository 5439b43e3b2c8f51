package io.branch.workfloworchestration.core

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

@ExperimentalCoroutinesApi
class WorkflowResult(
    private val channel: Channel<Any?>,
    val scope: Deferred<Any?>,
    val job: Deferred<RunInfo>
) {
    // Hands every received event to the collector; the channel is cancelled once consumed.
    suspend fun collect(collector: suspend (Any?) -> Unit) {
        // A second collect receives nothing because the first consumes the channel; an exception
        // from the collector also cancels it.
        channel.consumeEach {
            collector.invoke(it)
        }
    }
}
