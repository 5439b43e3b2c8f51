package io.branch.workfloworchestration.core

/**
 * Outcome carrying the results of a completed run.
 */
data class Completed(
    val id: String,
    val results: Any?,
    val runInfo: RunInfo
) : AbstractWorkflowElement()
