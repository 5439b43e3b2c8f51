/*
 * Lazily builds the summary recorded for one zero-state workflow run from values captured by the
 * runner: name, query, success, duration, session, error label and trace.
 */
package io.branch.sdk.workflows.discovery

import analytics.DiscoveryRunResult
import analytics.ResultSink
import io.branch.sdk.workflows.discovery.api.model.Trigger
import io.branch.workfloworchestration.core.WorkflowFailedException
import io.branch.workfloworchestration.core.RunInfo
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.TimeoutCancellationException

internal class ZeroStateRunInfoLambda(
    private val workflowToRun: String?,
    private val trigger: Trigger,
    private val workflowVirtualRequest: ResultSink,
    private val result: Result<Any?>,
    private val wasCoroutineActive: Boolean,
    private val endTime: Long,
    private val startTime: Long,
    private val runInfo: Ref.ObjectRef<RunInfo?>
) : () -> DiscoveryRunResult {
    /**
     * The workflow name falls back to the trigger name when nothing is mapped. Success also needs
     * the scope to have been active at the end, so a cancelled run is reported as failed. Duration
     * is wall-clock milliseconds, e.g. 800 and 1100 give 300.
     */
    override fun invoke(): DiscoveryRunResult =
        RunInfoImpl(
        workflowToRun = workflowToRun ?: trigger.name,
        query = workflowVirtualRequest.query,
        success = result.isSuccess && wasCoroutineActive,
        executionTime = endTime - startTime,
        sessionId = workflowVirtualRequest.sessionId,
        error = when (val ex = result.exceptionOrNull()) {
            // Timeout is matched before CancellationException because TimeoutCancellationException
            // is a subclass of it. WorkflowFailedException is unwrapped one level so that a
            // wrapped timeout or cancellation gets the same label; otherwise the message is used.
            null -> null
            is TimeoutCancellationException -> "Timedout"
            is CancellationException -> "Cancelled"
            is WorkflowFailedException -> when (ex.cause) {
                is TimeoutCancellationException -> "Timedout"
                is CancellationException -> "Cancelled"
                else -> ex.message
            }
            else -> ex.message
        },
        trace = runInfo.element
    )
}
