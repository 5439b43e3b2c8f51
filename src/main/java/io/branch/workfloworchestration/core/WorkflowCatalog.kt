/*
 * Looks up workflows by name in a fixed map and lists all of them, and EMPTY holds none.
 */
package io.branch.workfloworchestration.core

class WorkflowCatalog(
    private val workflows: Map<String, Workflow>
) : WorkflowRegistry {
    override fun findStep(template: String): Workflow {
        // An unknown name throws rather than returning null.
        return workflows[template] ?: throw IllegalArgumentException("Workflow: $template is not found")
    }

    override fun getSteps(): List<Workflow> {
        return workflows.values.toList()
    }

    companion object {
        val EMPTY = WorkflowCatalog(emptyMap())
    }
}
