package io.branch.workfloworchestration.core

/**
 * Represents a progress update for a task. Outputs are always null.
 */
data class ProgressOutcome(
    val id: String
) : AbstractWorkflowElement() {
    /**
     * Hash depends only on id, matching the generated equals.
     */
    override fun hashCode(): Int = id.hashCode() * 31

    override fun toString(): String = "Progress(id=$id, outputs=null)"
}
