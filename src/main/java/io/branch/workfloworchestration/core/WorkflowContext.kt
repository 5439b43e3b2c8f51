package io.branch.workfloworchestration.core

import java.io.Serializable
import lifecycle.Closeable2

public interface WorkflowContext : Closeable2 {
  public val workflowName: String
  public val state: ExpressionPrinter
  public val scope: VariableLookup
  public val config: VariableStore
  public val resources: WorkflowRegistry
  public val logger: WorkflowLogger

  /**
   * resolve suspends and never returns null, while lookup may return null.
   */
  public suspend fun resolve(name: String): Any

  public suspend fun awaitResult(): Any

  public fun lookup(name: String): Any?

  public suspend fun createSerializable(): Serializable
}
