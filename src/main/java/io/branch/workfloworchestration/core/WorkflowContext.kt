package io.branch.workfloworchestration.core

import java.io.Serializable
import java.io.Closeable

public interface WorkflowContext : Closeable {
  public val workflowName: String?
  public val state: ExpressionPrinter
  public val scope: VariableLookup
  public val config: ChannelExpressionTracker
  public val resources: WorkflowRegistry
  public val logger: WorkflowLogger

  /**
   * resolve suspends, lookup does not; both give null for a missing name.
   */
  public suspend fun resolve(name: String): Any?

  public suspend fun awaitResult(): Any

  public fun lookup(name: String): Any?

  public suspend fun createSerializable(): Serializable?
}
