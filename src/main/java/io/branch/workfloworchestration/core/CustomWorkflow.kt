package io.branch.workfloworchestration.core

import io.branch.search.internal.workflow.WorkflowLoggerAdapter
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import workflowcontext.WorkflowContextHolder

public class CustomWorkflow(
    public val definition: WorkflowProps,
    internal val executor: WorkflowLoggerAdapter,
    public val logger: WorkflowContextHolder,
) : Workflow {

  override val name: String
    get() = definition.name

  override val dependencies: Set<Workflow>
    by lazy { definition.dependencies.mapTo(mutableSetOf()) { executor.getWorkflow(it) } }

  override suspend fun run(context: WorkflowContext): WorkflowResult {
    // This is a rendezvous channel, so each send waits until a receiver takes it.
    val sendChannel = Channel<Any?>()
    val rootJob = Job()

    // the execution is parented to rootJob, so the scope returns without waiting for it
    val execution =
        coroutineScope {
          // The caller owns rootJob and is responsible for cancelling or completing it.
          async(rootJob) { executor.execute(this@CustomWorkflow, context, sendChannel) }
        }

    return WorkflowResult(sendChannel, execution, rootJob)
  }
}
