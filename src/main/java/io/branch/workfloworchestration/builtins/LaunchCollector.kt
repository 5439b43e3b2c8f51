package io.branch.workfloworchestration.builtins

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch

// Starts processing of each item in the scope and forwards the started job downstream.
class LaunchCollector : FlowCollector<Any?> {
    lateinit var upstream: FlowCollector<Any?>
    lateinit var scope: CoroutineScope
    lateinit var channel: Channel<Any?>
    lateinit var processor: LoopAction
    internal lateinit var action: LoopActionContext

    override suspend fun emit(value: Any?) {
        val job = scope.launch {
            channel.send(action.invokeWithItem(value))
        }
        // Emits the launched Job, not a result, without waiting for it, so items may run
        // concurrently within scope.
        upstream.emit(job)
    }
}
