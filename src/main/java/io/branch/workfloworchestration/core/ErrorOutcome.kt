/*
 * Holds a failed run's id, its cause and run info that may be null.
 */
package io.branch.workfloworchestration.core

/**
 * Outcome representing a failure.
 */
data class ErrorOutcome(
    val id: String,
    val cause: Throwable,
    val runInfo: RunInfo?
) : AbstractWorkflowElement() {
    /**
     * Prints under the name Error rather than the class name.
     */
    override fun toString(): String = "Error(id=$id, cause=$cause, runInfo=$runInfo)"
}
