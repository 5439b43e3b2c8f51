/*
 * Stores workflows by name in a HashMap; registering a step wraps it in ActionWorkflow and
 * replaces any entry with that name. Lookups of unknown names throw IllegalArgumentException.
 */
package io.branch.workfloworchestration.core

class WorkflowRegistryImpl: WorkflowRegistry {
    internal val workflows: HashMap<String, Workflow> = HashMap()
    override fun findStep(name: String): Workflow {
        return workflows[name] ?: throw IllegalArgumentException("Workflow: $name is not found")
    }

    override fun getSteps(): List<Workflow> {
        return workflows.values.toList()
    }

    fun register(step: WorkflowStep) {
        workflows[step.name] = ActionWorkflow(step)
    }
}
