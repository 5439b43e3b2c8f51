/*
 * Runs one custom workflow as a coroutine. A WorkflowRunner starts the root nodes and then handles
 * each event from its channel. When the channel closes, the workflow output is evaluated. On
 * success the runtime is closed and resultSink gets a completed RunInfo with the timings, the
 * result's class name, the serialized runtime and the child run infos. On failure an error RunInfo
 * is wrapped in WorkflowFailedException.
 */
package io.branch.workfloworchestration.core

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

internal class CustomWorkflowLauncher(
    private val workflow: CustomWorkflow, private val runtime: WorkflowContext,
    private val channel: Channel<*>, private val resultSink: CompletableDeferred<RunInfo>
) {
    operator fun invoke(scope: CoroutineScope) = scope.async {
        // Clock readings are in nanoseconds and are divided by 1E9 to give seconds, so 2500000000
        // becomes 2.5.
        val timeBefore = workflow.clock.nanoTime()
        val eventChannel = Channel<AbstractWorkflowElement>()
        val branchConfig = WorkflowRunner(eventChannel, this, workflow.definition, runtime, workflow.executor, workflow.clock)
        branchConfig.startRootNodes()
        try {
            // This loop runs until eventChannel is closed, so evaluateOutput below only sees a
            // finished run.
            eventChannel.consumeEach { event ->
                branchConfig.onEvent(event)
            }
        } catch (e: Throwable) {
            runtime.close()
            val timeAfter = workflow.clock.nanoTime()
            val runInfo = RunInfo(
                timeBefore / 1E9,
                timeAfter / 1E9, RunStatus.Error,
                "null", null, e,
                children = HashMap(branchConfig.runInfos)
            )
            throw WorkflowFailedException(e, runInfo)
        } finally {
            // Runs on both the success path and the failure path.
            channel.close()
        }
        val value = branchConfig.evaluateOutput()
        runtime.close()
        val timeAfter = workflow.clock.nanoTime()
        resultSink.complete(
            RunInfo(
                timeBefore / 1E9,
                timeAfter / 1E9, RunStatus.Completed, value?.let { it::class.simpleName } ?: "null", null, null,
                runtime.createSerializable() as Map<*, *>?, HashMap(branchConfig.runInfos)
            )
        )
        value
    }

}
