package io.branch.workfloworchestration.core

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import policy.ResultPolicy

class ActionWorkflow(internal val task: WorkflowStep) : Workflow {
  override val dependencies: Set<Workflow> = setOf()
  private val policy: ResultPolicy = ResultPolicy.LONGEST_ESTIMATE
  override val name: String
    get() = task.name

  override suspend fun run(context: WorkflowContext): WorkflowResult {
    val channel = Channel<Any?>()
    val job = Job()
    // coroutineScope returns only after every child launched inside actionWorkflowBlock completes,
    // so the result is final before being wrapped.
    val result = coroutineScope { actionWorkflowBlock(channel, context, policy, job) }
    return WorkflowResult(channel, result, job)
  }
}
