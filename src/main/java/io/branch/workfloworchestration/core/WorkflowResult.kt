package io.branch.workfloworchestration.core

import events.EventHandler
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

@ExperimentalCoroutinesApi
class WorkflowResult(
    private val channel: Channel<WorkflowEvent>,
    private val scope: kotlinx.coroutines.g0_2,
    private val job: kotlinx.coroutines.p_2
) {
    // Hands every received event to the collector; the channel is cancelled once consumed.
    suspend fun collect(collector: EventHandler) {
        // A second collect receives nothing because the first consumes the channel; an exception
        // from the collector also cancels it.
        channel.consumeEach {
            collector.invoke(it)
        }
    }
}
