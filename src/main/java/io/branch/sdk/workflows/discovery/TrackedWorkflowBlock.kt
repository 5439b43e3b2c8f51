/*
 * Generic form of the trigger-driven workflow runs. It starts the mapped workflow with request,
 * session and analytics entries added to the inputs, then awaits its output and parses it as T. It
 * records the run with its duration and error text, and returns the parsed value or the parser's
 * default. When the scope is no longer active, a removal record and an empty unified entity can be
 * recorded too.
 */
package io.branch.sdk.workflows.discovery

import io.branch.sdk.workflows.discovery.api.model.Trigger
import io.branch.workfloworchestration.core.RunInfo
import io.branch.workfloworchestration.core.WorkflowFailedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import app.metrics2.ImageReference
import app.metrics2.ResultSource

internal suspend fun <T> CoroutineScope.runTrackedWorkflow(owner: DiscoveryWorkflowsBase,
                                                           trigger: Trigger,
                                                           inputs: Map<String, Any?>,
                                                           virtualRequest: ResultSource,
                                                           parser: ResultParser): T {
    val requestCollector = virtualRequest as ResultCollector
    val startTime = System.currentTimeMillis()
    var runInfo: RunInfo? = null
    val wflow = owner.triggers[trigger]
    val result = runCatching {
        val workflowName = wflow ?: throw IllegalStateException("No associated workflow for: $trigger")
        val workflowInput = inputs + mapOf("requestId" to requestCollector.requestId,
                                                 "sessionId" to requestCollector.source,
                                                 "analytics" to virtualRequest)
        val workflow = owner.runWorkflow(workflowName, workflowInput)
        val result = workflow.scope.await()
        if (androidx.camera.core.c_2.d(result)) runInfo = workflow.job.await()
        // The cast to T is unchecked because T is erased. A parser output of another type passes
        // here and fails only where the caller uses it.
        val parsedResult = parser.parse(result) as T
        parsedResult
    }
    val endTime = System.currentTimeMillis()
    // This is read once, after the run, so a recorded success needs both a successful result and a
    // still-active scope.
    val wasCoroutineActive = isActive
    owner.requestRecorder.recordRun {
        // Timeouts are checked before plain cancellations because they are a subclass. Anything
        // else keeps its own message, which may be null.
        val errorMessage = when (val thrown = result.exceptionOrNull()) {
            null -> null
            is TimeoutCancellationException -> "Timedout"
            is kotlinx.coroutines.CancellationException -> "Cancelled"
            is WorkflowFailedException -> when (thrown.cause) {
                is TimeoutCancellationException -> "Timedout"
                is kotlinx.coroutines.CancellationException -> "Cancelled"
                else -> thrown.message
            }
            else -> thrown.message
        }
        RunInfoImpl(wflow ?: trigger.name, requestCollector.queryText, result.isSuccess && wasCoroutineActive, endTime - startTime, requestCollector.requestId, errorMessage, runInfo)
    }
    val thrown = result.exceptionOrNull()
    if (!isActive && (!requestCollector.trackRanks || (thrown is WorkflowFailedException && thrown.cause !is TimeoutCancellationException))) {
        owner.requestRecorder.recordVirtualRequest { requestCollector.buildRemovalResults() }
        owner.requestRecorder.recordUnifiedEntities { PseudoUnifiedVirtualRequestImpl(requestCollector.requestId, requestCollector.queryText, inputs["user_query"] as? String, inputs["user_query_norm"] as? String) to emptyList<ImageReference>() }
    }
    // A null parsed value also falls back to the default.
    return result.getOrNull() ?: parser.getDefault() as T
}
