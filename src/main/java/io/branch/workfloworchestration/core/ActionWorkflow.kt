package io.branch.workfloworchestration.core

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import timing.Clock

class ActionWorkflow(internal val workflow: WorkflowStep) : Workflow {
  override val dependencies: Set<Workflow> = setOf()
  internal val resolver: Clock = Clock.SYSTEM
  override val name: String
    get() = workflow.name

  override suspend fun run(context: WorkflowContext): WorkflowResult {
    val channel = Channel<Any?>()
    val job = CompletableDeferred<RunInfo>()
    // coroutineScope returns only after every child launched inside ActionWorkflowB completes,
    // so the result is final before being wrapped.
    val result = coroutineScope { ActionWorkflowB(this@ActionWorkflow, context, channel, job)(this) }
    return WorkflowResult(channel, result, job)
  }
}
