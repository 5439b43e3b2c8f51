package workflow

/**
 * Triggers (trigger name to workflow name) and workflow texts read together from storage.
 */
interface WorkflowSnapshot {
    val triggers: Map<String, String>
    val workflows: List<String>
}
