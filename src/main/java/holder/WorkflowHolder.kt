package holder

/**
 * One workflow of a bundle's "set_workflows" map: the workflow's JSON text and the trigger it
 * answers, if any.
 */
interface WorkflowHolder {
    val workflow: String
    val trigger: String?

    /** A copy of this entry with the given workflow and no trigger. */
    fun filterInvalidTrigger(workflow: String): WorkflowHolder
}
