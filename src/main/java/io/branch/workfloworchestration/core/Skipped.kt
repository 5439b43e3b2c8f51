package io.branch.workfloworchestration.core

/**
 * Represents an element that was skipped, along with its run info
 */
data class Skipped(val id: String, val runInfo: RunInfo) : AbstractWorkflowElement()
