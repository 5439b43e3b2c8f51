/*
 * Runs a workflow asynchronously in the given scope and closes the context and the channel
 * afterwards. On success it completes the result deferred with the start and end seconds, the
 * Completed status, the result's simple class name and the collected variables, then returns the
 * value. On failure it wraps the exception with an Error record and rethrows, leaving the deferred
 * uncompleted.
 */
package io.branch.workfloworchestration.core

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel

/**
 * Lambda for launching Action Execution.
 */
internal val LaunchExecution = {
  context: ExecutionContext,
  workflow: ActionWorkflow,
  channel: Channel<Any?>,
  result: CompletableDeferred<RunInfo>,
  scope: CoroutineScope ->
  scope.async {
    // Nanosecond readings become seconds, e.g. 1_500_000_000 becomes 1.5.
    val startTime = workflow.clock.nanoTime()
    val resultValue: Any? = try {
      workflow.workflow.execute(context)
    } catch (e: Throwable) {
      context.close()
      throw WorkflowFailedException(
        e,
        RunInfo(
          (startTime / 1_000_000_000.0),
          (workflow.clock.nanoTime() / 1_000_000_000.0),
          RunStatus.Error,
          "null",
          exception = e,
        ),
      )
    } finally {
      channel.close()
    }
    context.close()
    val status = RunStatus.Completed
    val startSeconds = startTime / 1_000_000_000.0
    val endSeconds = workflow.clock.nanoTime() / 1_000_000_000.0
    val uuid: String? = resultValue?.javaClass?.kotlin?.simpleName
    result.complete(
      RunInfo(
        startSeconds,
        endSeconds,
        status,
        uuid ?: "null",
        variables = context.collectVariables(),
      ),
    )
    resultValue
  }
}
