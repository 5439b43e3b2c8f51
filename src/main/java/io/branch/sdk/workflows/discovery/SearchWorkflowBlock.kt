/*
 * Runs the search workflow mapped to a trigger, times it, and records the run through the owner's
 * request recorder. It then returns the parsed SearchResults, or the parser's default. runCatching
 * holds every failure, cancellation included, so the run record is still written. Once the scope
 * is no longer active, a removal record and an item-less unified entity may be recorded as well.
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

internal suspend fun CoroutineScope.runSearchWorkflow(owner: DiscoveryWorkflowsBase,
                                                      trigger: Trigger,
                                                      inputs: Map<String, Any?>,
                                                      virtualRequest: ResultSource,
                                                      parser: ResultParser): SearchResults {
    val requestCollector = virtualRequest as ResultCollector
    val startTime = System.currentTimeMillis()
    var runInfo: RunInfo? = null
    val wflow = owner.triggers[trigger]
    val result = runCatching {
        // A trigger with no mapped workflow fails here. The run is then recorded under the
        // trigger's name with this message.
        val workflowName = wflow ?: throw IllegalStateException("No associated workflow for: $trigger")
        // Map addition lets these three entries replace any same-named keys in inputs.
        val workflowInput = inputs + mapOf("requestId" to requestCollector.requestId,
                                                 "sessionId" to requestCollector.source,
                                                 "analytics" to virtualRequest)
        val workflow = owner.runWorkflow(workflowName, workflowInput)
        val result = workflow.scope.await()
        // runInfo stays null unless this check passes for the raw result.
        if (androidx.camera.core.c_2.d(result)) runInfo = workflow.job.await()
        val parsedResult = parser.parse(result) as SearchResults
        parsedResult
    }
    val endTime = System.currentTimeMillis()
    val wasCoroutineActive = isActive
    owner.requestRecorder.recordRun {
        // TimeoutCancellationException extends CancellationException, so it must be tested first.
        // A WorkflowFailedException caused by a timeout also reads Timedout.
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
    // For example, with the scope cancelled, trackRanks true and a WorkflowFailedException caused
    // by a timeout, nothing is recorded here. The same case with trackRanks false records both.
    if (!isActive && (!requestCollector.trackRanks || (thrown is WorkflowFailedException && thrown.cause !is TimeoutCancellationException))) {
        owner.requestRecorder.recordVirtualRequest { requestCollector.buildRemovalResults() }
        owner.requestRecorder.recordUnifiedEntities { PseudoUnifiedVirtualRequestImpl(requestCollector.requestId, requestCollector.queryText, inputs["user_query"] as? String, inputs["user_query_norm"] as? String) to emptyList<ImageReference>() }
    }
    return result.getOrNull() ?: parser.getDefault() as SearchResults
}
