/*
 * Collects the names a custom workflow can refer to: the keys of its store values, plus each
 * dependency's child workflow name and parameter names. The HashSet drops duplicates.
 */
package io.branch.workfloworchestration.core

internal class CustomWorkflowVariableNames(private val workflow: CustomWorkflow) : () -> Set<String> {
    override fun invoke(): Set<String> {
        val availableVariables = HashSet<String>()
        availableVariables.addAll(workflow.definition.store.values.keys)
        workflow.definition.dependencies.values.forEach {
            val childWorkflow = it.workflow
            availableVariables.add(childWorkflow.name)
            availableVariables.addAll(childWorkflow.parameterNames)
        }
        return availableVariables
    }
}
