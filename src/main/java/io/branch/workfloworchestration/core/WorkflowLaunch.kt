/*
 * Runs a workflow as an async coroutine that starts an executor, feeds it its own events until
 * their channel closes, then awaits its result. A failure is rethrown wrapped with an Error
 * report. On success the tracker is closed and a Completed report goes to the deferred.
 */
package io.branch.workfloworchestration.core

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach

private class WorkflowLaunch(
    private val workflow: CustomWorkflow,
    private val tracker: WorkflowTracker,
    private val updates: Channel<*>,
    private val report: CompletableDeferred<WorkflowReport>,
) {

    fun CoroutineScope.launchWorkflow() = async {
        val startNanos = workflow.clock.nanoTime()
        val events = Channel<WorkflowEvent>()
        val executor = WorkflowExecutor(events, this, workflow.context, tracker, workflow.registry, workflow.clock)
        executor.start()
        try {
            // Feed executor events until the channel is closed.
            events.consumeEach { executor.handle(it) }
        } catch (e: Throwable) {
            // The deferred report is not completed on this path; the Error report travels inside
            // the thrown exception.
            throw WorkflowFailedException(
                e,
                WorkflowReport(
                    startNanos / 1E09,
                    workflow.clock.nanoTime() / 1E09,
                    RunStatus.Error,
                    "null",
                    error = e,
                    nodeResults = HashMap(executor.nodeResults),
                ),
            )
        } finally {
            // Runs whether event handling ends normally or throws.
            updates.close()
        }
        // Reached only once the events channel has closed without an exception.
        val result = executor.awaitResult()
        tracker.close()
        // Timings are reported in seconds.
        val startTime = startNanos / 1E09
        val endTime = workflow.clock.nanoTime() / 1E09
        // A null result yields the text "null"; otherwise it is the class's simple name.
        val resultType = result?.let { it::class.simpleName } ?: "null"
        report.complete(
            WorkflowReport(
                startTime,
                endTime,
                RunStatus.Completed,
                resultType,
                trackerData = tracker.snapshot(),
                nodeResults = HashMap(executor.nodeResults),
            ),
        )
        result
    }
}
