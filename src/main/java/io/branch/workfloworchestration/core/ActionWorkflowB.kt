/*
 * Wraps one run of an ActionWorkflow as an async coroutine that returns the workflow's result,
 * with timing taken from the resolver's nanoTime and converted to seconds. On success, a Completed
 * RunInfo completes deferred. On failure, the context is closed and the error is rethrown wrapped
 * with an Error RunInfo, and deferred is not completed here.
 */
package io.branch.workfloworchestration.core

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel

internal class ActionWorkflowB(
    private val `workflow`: ActionWorkflow,
    private val source: WorkflowContext,
    private val channel: Channel<Any?>,
    private val deferred: CompletableDeferred<RunInfo>,
) {
    // Runs the workflow, closes the channel and context, and reports timing, status and snapshot to [deferred].
    public operator fun invoke(scope: CoroutineScope): Deferred<Any?> = scope.async {
                val startNanos = workflow.resolver.nanoTime()
                val result = run {
                    try {
                        workflow.workflow.execute(source)
                    } catch (exception: Throwable) {
                        // The context must be closed here because the throw skips the close on the
                        // success path below.
                        source.close()
                        throw WorkflowFailedException(exception,
                                RunInfo(startNanos / 1E9, workflow.resolver.nanoTime() / 1E9,
                                RunStatus.Error, "null", null, exception))
                    } finally {
                        // The channel is closed whether execute returns or throws, and before the
                        // context is closed on success.
                        channel.close()
                    }
                }
                source.close()
                val status = RunStatus.Completed
                // For example, 2_500_000_000 nanoseconds gives 2.5 seconds.
                val startTimeInSec = startNanos / 1E9
                val endTimeInSec = workflow.resolver.nanoTime() / 1E9
                // This is the result's simple class name, or "null" when the result is null or its
                // class has no simple name.
                val outputType = result?.let { it::class.simpleName } ?: "null"
                // The cast throws ClassCastException if the snapshot is neither a Map nor null.
                val details = source.createSerializable() as Map<*, *>?
                deferred.complete(RunInfo(startTimeInSec = startTimeInSec, endTimeInSec =
                        endTimeInSec, status = status, outputType = outputType, details =
                        details))
                result
            }
}
