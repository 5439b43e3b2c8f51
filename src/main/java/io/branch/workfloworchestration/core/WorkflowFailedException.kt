/*
 * Wraps a failure cause together with the RunInfo of that run.
 */
package io.branch.workfloworchestration.core

class WorkflowFailedException(
    cause: Throwable,
    val runInfo: RunInfo
) : Exception(cause)
