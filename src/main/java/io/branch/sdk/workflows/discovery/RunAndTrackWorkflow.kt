/*
 * Runs the workflow mapped to a trigger, records a run event with its duration and error label,
 * and may record an empty request once the calling scope is inactive. Errors inside the run are
 * caught, so the caller gets the builder's value or its default.
 */
package io.branch.sdk.workflows.discovery

import analytics.DiscoveryCallback
import io.branch.sdk.workflows.discovery.api.model.Trigger
import io.branch.workfloworchestration.core.RunInfo
import io.branch.workfloworchestration.core.WorkflowFailedException
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.runAndTrackWorkflow(
    base: DiscoveryWorkflowsBase,
    trigger: Trigger,
    input: Map<String, Any>,
    workflowVirtualRequest: DiscoveryCallback,
    builder: AllowanceState,
): Any? {
    val startTime = System.currentTimeMillis()
    val workflowToRun = base.triggers[trigger]
    // This cast is not inside runCatching: a callback that is not a QueryExecutor makes the
    // function throw ClassCastException.
    val queryExecutor =
        workflowVirtualRequest as io.branch.sdk.workflows.discovery.QueryExecutor
    var runInfo: RunInfo? = null
    val deferred = runCatching {
        if (workflowToRun != null) {
            // With map plus the right-hand entries win, so requestId, sessionId and analytics
            // replace any same keys already in input.
            val inputMap = input + mapOf(
                "requestId" to queryExecutor.requestId,
                "sessionId" to queryExecutor.sessionId,
                "analytics" to workflowVirtualRequest
            )
            val deferred = base.runComponent(workflowToRun, inputMap)
            val value = deferred.source.await()
            // The run info is awaited only for outputs that pass this check
            if (androidx.camera.core.impl.utils.o_2.d(value)) {
                runInfo = deferred.job.await()
            }
            builder.case(value)
        } else error("No associated workflow for: $trigger")
    }
    val endTime = System.currentTimeMillis()
    // Captured once; a successful result is reported as unsuccessful if the scope was cancelled by
    // this point.
    val isParentActive = isActive
    val exception = deferred.exceptionOrNull()
    // A failure whose cause is a timeout is left out, so by itself it skips the empty-request
    // record below.
    val isWorkflowFailed = exception is WorkflowFailedException &&
            exception.cause !is TimeoutCancellationException

    base.recorder.recordRun {
        VirtualWorkflowEvent(
            trigger = workflowToRun ?: trigger.name,
            source = queryExecutor.source,
            success = deferred.isSuccess && isParentActive,
            duration = endTime - startTime,
            requestId = queryExecutor.requestId,
            errorCause = deferred.exceptionOrNull()?.let {
                // Timeouts are checked before cancellation because TimeoutCancellationException is
                // a CancellationException; a missing workflow yields its IllegalStateException
                // message via the else branch.
                when (it) {
                    is TimeoutCancellationException -> "Timedout"
                    is CancellationException -> "Cancelled"
                    is WorkflowFailedException -> {
                        when (it.cause) {
                            is TimeoutCancellationException -> "Timedout"
                            is CancellationException -> "Cancelled"
                            else -> it.message
                        }
                    }
                    else -> it.message
                }
            },
            cancelledSource = runInfo
        )
    }

    when {
        // isActive is evaluated again here; once inactive, an empty entity list is recorded when
        // the executor is not persistent or the workflow failed.
        isActive -> Unit
        !queryExecutor.persistent || isWorkflowFailed -> {
            base.recorder.recordVirtualRequest {
                queryExecutor.toRequestInfo()
            }
            base.recorder.recordUnifiedEntities {
                VirtualRequest(
                    id = queryExecutor.requestId,
                    source = queryExecutor.source,
                    query = input["user_query"] as? String,
                    normalizedQuery = input["user_query_norm"] as? String
                ) to emptyList()
            }
        }
    }

    // Either a caught failure or a null returned by builder.case leads to builder.getDefault().
    return deferred.getOrNull() ?: builder.getDefault()
}
