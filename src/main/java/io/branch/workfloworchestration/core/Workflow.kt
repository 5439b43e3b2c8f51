/*
 * A named runnable unit that declares the workflows it depends on.
 */
package io.branch.workfloworchestration.core

public interface Workflow {
  public val name: String

  public val dependencies: Set<Workflow>

  public suspend fun run(context: WorkflowContext): WorkflowResult
}
