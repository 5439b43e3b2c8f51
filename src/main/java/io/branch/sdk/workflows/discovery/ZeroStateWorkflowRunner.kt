/*
 * Runs the workflow mapped to a trigger, parses its output into ZeroStateResults and records
 * analytics about the run. The caller's input is merged with request and session identifiers and
 * the ResultSink before execution. runCatching captures any exception, including a missing
 * mapping, so run returns the parser default instead of throwing. A run summary is always
 * recorded. The virtual request and empty entities are recorded only after scope cancellation, and
 * only when fallback is off or the failure was not a timeout.
 */
package io.branch.sdk.workflows.discovery

import analytics.ResultSink
import app.utils.WidgetUtils
import io.branch.sdk.workflows.discovery.api.model.Trigger
import io.branch.workfloworchestration.core.WorkflowFailedException
import io.branch.workfloworchestration.core.RunInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.isActive

internal class ZeroStateWorkflowRunner(
    private val workflows: DiscoveryWorkflowsBase,
    private val trigger: Trigger,
    private val input: Map<String, Any?>,
    private val workflowVirtualRequest: ResultSink,
    private val builder: Parser<ZeroStateResults>
) {
    suspend fun run(scope: CoroutineScope): ZeroStateResults? {
        val startTime = System.currentTimeMillis()
        val workflowToRun = workflows.triggers[trigger]
        // This is a mutable holder: the block below may set the trace, and the run-info lambda
        // reads it later, when invoked.
        val runInfo: Ref.ObjectRef<RunInfo?> = Ref.ObjectRef<RunInfo?>()
        val result = runCatching {
            if (workflowToRun == null) {
                // The missing mapping is thrown so that runCatching records it as a failure naming
                // the trigger, and the default result is returned.
                throw IllegalStateException("No associated workflow for: $trigger")
            }

            // Start the workflow execution
            val operation = workflows.runWorkflow(
                workflowToRun,
                input + mapOf(
                    "requestId" to workflowVirtualRequest.sessionId,
                    "sessionId" to workflowVirtualRequest.source,
                    "analytics" to workflowVirtualRequest
                )
            )

            val tempOutput = operation.output.j()

            // The trace is stored only if WidgetUtils.isRecordRunInfo accepts the output;
            // otherwise it stays null.
            if (WidgetUtils.isRecordRunInfo(tempOutput)) {
                runInfo.element = operation.runInfo.C()
            }

            builder.parse(tempOutput)
        }

        val endTime = System.currentTimeMillis()
        // The scope state is captured right after execution, so success reflects whether
        // cancellation happened during the run.
        val wasCoroutineActive = scope.isActive
        workflows.analytics.recordRun(
            ZeroStateRunInfoLambda(
                workflowToRun = workflowToRun,
                trigger = trigger,
                workflowVirtualRequest = workflowVirtualRequest,
                result = result,
                wasCoroutineActive = wasCoroutineActive,
                endTime = endTime,
                startTime = startTime,
                runInfo = runInfo
            )
        )

        // This is true only for a WorkflowFailedException whose cause is not a timeout; success, a
        // bare timeout and other exceptions give false.
        val failedWithoutTimeout = when (result.exceptionOrNull()) {
            is WorkflowFailedException -> {
                val wfe = result.exceptionOrNull() as WorkflowFailedException
                when (wfe.cause) {
                    is TimeoutCancellationException -> false
                    else -> true
                }
            }
            else -> false
        }

        // Virtual request and entities are only recorded here once the scope is no longer active
        if (!scope.isActive) {
            // With fallback enabled, nothing is recorded here unless the workflow failed without a
            // timeout.
            if (!workflowVirtualRequest.fallbackEnabled || failedWithoutTimeout) {
                workflows.analytics.recordVirtualRequest(
                    ZeroStateVirtualResultLambda(workflowVirtualRequest = workflowVirtualRequest)
                )
                workflows.analytics.recordUnifiedEntities(
                    ZeroStateEntitiesLambda(
                        workflowVirtualRequest = workflowVirtualRequest,
                        input = input
                    )
                )
            }
        }

        // Any failure or a null parse result falls back to builder.default.
        return result.getOrNull() ?: builder.default
    }
}
