/*
 * Launches one coroutine per item that runs the loop workflow on it and sends the result to the
 * channel, then emits that Job downstream.
 */
package io.branch.workfloworchestration.builtins

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

internal class LoopLaunchFlow() : FlowCollector<Any?> {
    lateinit var upstream: FlowCollector<Any?>
    lateinit var scope: CoroutineScope
    lateinit var channel: SendChannel<Any?>
    lateinit var runner: LoopAction
    lateinit var loopContext: LoopActionContext

    // Starts a job per item and passes the job on
    override suspend fun emit(value: Any?) {
        // Items run concurrently, so results may reach the channel in finishing order rather than
        // item order; scope, channel, loopContext and upstream must be set before the first emit.
        val newJob = scope.launch { channel.send(loopContext.invokeWithItem(value)) }
        upstream.emit(newJob)
    }
}
