package io.branch.sdk.workflows.discovery

import io.branch.sdk.workflows.discovery.api.model.Trigger
import io.branch.workfloworchestration.core.RunInfo
import io.branch.workfloworchestration.core.WorkflowFailedException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive
import app.metrics2.ImageReference
import app.metrics2.ResultSource

/**
 * Runs the workflow mapped to [trigger] with the request and session ids added to [inputs] and records
 * the run. Once the scope is no longer active, the virtual request and its unified entity are recorded
 * here too. Returns the parsed output, or the parser's default when the run failed.
 */
internal suspend fun CoroutineScope.runAutosuggestWorkflow(owner: DiscoveryWorkflowsBase,
                                                           trigger: Trigger,
                                                           inputs: Map<String, Any?>,
                                                           virtualRequest: ResultSource,
                                                           parser: ResultParser): AutosuggestResults {
    // Throws ClassCastException outside runCatching, so callers must pass a ResultCollector.
    val requestCollector = virtualRequest as ResultCollector
    val startTime = System.currentTimeMillis()
    var runInfo: RunInfo? = null
    // Looked up before runCatching so the run record can fall back to the trigger name when no
    // workflow is mapped.
    val wflow = owner.triggers[trigger]
    val result = runCatching {
        val workflowName = wflow ?: throw IllegalStateException("No associated workflow for: $trigger")
        // Keys from the right-hand map replace any caller input with the same name.
        val workflowInput = inputs + mapOf("requestId" to requestCollector.requestId,
                                                 "sessionId" to requestCollector.source,
                                                 "analytics" to virtualRequest)
        val workflow = owner.runWorkflow(workflowName, workflowInput)
        val result = workflow.scope.await()
        // Run info is only awaited for outputs that pass this check
        if (androidx.camera.core.c_2.d(result)) runInfo = workflow.job.await()
        val parsedResult = parser.parse(result) as AutosuggestResults
        parsedResult
    }
    val endTime = System.currentTimeMillis()
    // Read once after the run, so a run whose scope was cancelled is recorded as unsuccessful even
    // if it returned a value.
    val wasCoroutineActive = isActive
    owner.requestRecorder.recordRun {
        val errorMessage = when (val thrown = result.exceptionOrNull()) {
            // TimeoutCancellationException extends CancellationException, so it must be matched
            // first or timeouts would read "Cancelled".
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
    // Once the scope is no longer active, the virtual request and its unified entity (without items)
    // are recorded here.
    val thrown = result.exceptionOrNull()
    // isActive is read again here rather than reusing the value captured before recording.
    if (!isActive && (!requestCollector.trackRanks || (thrown is WorkflowFailedException && thrown.cause !is TimeoutCancellationException))) {
        owner.requestRecorder.recordVirtualRequest { requestCollector.buildRemovalResults() }
        owner.requestRecorder.recordUnifiedEntities { PseudoUnifiedVirtualRequestImpl(requestCollector.requestId, requestCollector.queryText, inputs["user_query"] as? String, inputs["user_query_norm"] as? String) to emptyList<ImageReference>() }
    }
    // A failed run returns the parser's default instead of rethrowing.
    return result.getOrNull() ?: parser.getDefault() as AutosuggestResults
}
