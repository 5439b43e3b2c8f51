/*
 * Runs the zero state workflow for a trigger, passing the collector's request id, source and the
 * virtual request as extra inputs. It returns ZeroStateResults parsed from the output, or the
 * parser's default on failure. Timing, success and a short error text go to the owner's request
 * recorder after every caught outcome. A scope that is no longer active can also leave a removal
 * record.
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

internal suspend fun CoroutineScope.runZeroStateWorkflow(owner: DiscoveryWorkflowsBase,
                                                         trigger: Trigger,
                                                         inputs: Map<String, Any?>,
                                                         virtualRequest: ResultSource,
                                                         parser: ResultParser): ZeroStateResults {
    // This cast sits outside runCatching, so a source that is not a ResultCollector throws before
    // anything is recorded.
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
        val parsedResult = parser.parse(result) as ZeroStateResults
        parsedResult
    }
    val endTime = System.currentTimeMillis()
    val wasCoroutineActive = isActive
    owner.requestRecorder.recordRun {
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
        // The run is named by its workflow, or by the trigger name if none was mapped. Duration is
        // in milliseconds, so a run from 1200 to 1450 records 250.
        RunInfoImpl(wflow ?: trigger.name, requestCollector.queryText, result.isSuccess && wasCoroutineActive, endTime - startTime, requestCollector.requestId, errorMessage, runInfo)
    }
    val thrown = result.exceptionOrNull()
    // Removal records are written only for an inactive scope. With rank tracking on, they are
    // written only for a workflow failure not caused by a timeout.
    if (!isActive && (!requestCollector.trackRanks || (thrown is WorkflowFailedException && thrown.cause !is TimeoutCancellationException))) {
        owner.requestRecorder.recordVirtualRequest { requestCollector.buildRemovalResults() }
        // A missing or non-String user_query or user_query_norm becomes null, and no image
        // references are attached.
        owner.requestRecorder.recordUnifiedEntities { PseudoUnifiedVirtualRequestImpl(requestCollector.requestId, requestCollector.queryText, inputs["user_query"] as? String, inputs["user_query_norm"] as? String) to emptyList<ImageReference>() }
    }
    return result.getOrNull() ?: parser.getDefault() as ZeroStateResults
}
