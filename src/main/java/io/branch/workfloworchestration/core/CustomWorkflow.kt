/*
 * Runs a workflow built from its definition. run creates a rendezvous channel, a root job and an
 * unfinished run-info deferred, then starts a launcher in a scope joined to that root job. It
 * returns all three wrapped in a WorkflowResult while execution continues.
 */
package io.branch.workfloworchestration.core

import io.branch.search.internal.workflow.WorkflowLoggerAdapter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Job
import kotlinx.coroutines.plus
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import timing.Clock

public class CustomWorkflow(
    public val definition: WorkflowProps,
    internal val executor: WorkflowLoggerAdapter,
    internal val clock: Clock,
) : Workflow {

  override val name: String
    get() = definition.name

  override val dependencies: Set<Workflow>
    by lazy { definition.registry.getSteps().toSet() }

  override suspend fun run(context: WorkflowContext): WorkflowResult {
    val sendChannel = Channel<Any?>()
    val rootJob = Job()
    val runInfo = CompletableDeferred<RunInfo>()

    // the execution is parented to rootJob, so the scope returns without waiting for it
    val execution =
        coroutineScope {
          CustomWorkflowLauncher(this@CustomWorkflow, context, sendChannel, runInfo)(this + rootJob)
        }

    return WorkflowResult(sendChannel, execution, runInfo)
  }
}
