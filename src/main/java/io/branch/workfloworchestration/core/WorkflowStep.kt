package io.branch.workfloworchestration.core

/**
 * One step of a workflow. Kotlin form of WorkflowStep.java, so Kotlin steps can override
 * [execute] as a suspend function and [name] as a property; the JVM signatures are the same.
 */
interface WorkflowStep {
    val name: String

    @Throws(MissingRequiredInputException::class)
    suspend fun execute(workflowContext: WorkflowContext): Any?
}
