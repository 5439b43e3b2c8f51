/*
 * Runs a named workflow step under a time limit, passing the 'inputs' map expressions as its
 * arguments, and returns its awaited result. 'timeout' must resolve to a Long, 'workflow' to a
 * String and 'inputs' to a map expression, all checked before the step is looked up or run. A
 * timeout returns {status: failed} instead of throwing, whether it comes directly or as the cause
 * of a WorkflowFailedException. Other failures propagate.
 */
package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.Expression
import io.branch.workfloworchestration.core.MapExpression
import io.branch.workfloworchestration.core.ScopedWorkflowContext
import io.branch.workfloworchestration.core.WorkflowContext
import io.branch.workfloworchestration.core.WorkflowFailedException
import io.branch.workfloworchestration.core.WorkflowStep
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class TimeoutAction: WorkflowStep {
    override val name = "builtins/TimeoutAction"

    override suspend fun execute(context: WorkflowContext): Any? {
        // A value of another type, including an Int, fails the safe cast and is reported as null.
        val timeout = context.resolve("timeout") as? Long
            ?: throw IllegalArgumentException("Required argument 'timeout' returned null")

        val workflowName = context.resolve("workflow") as? String
            ?: throw IllegalArgumentException("Required argument 'workflow' returned null")

        val inputs = context.lookup("inputs")
        require(inputs is MapExpression) { "Required argument 'inputs' has wrong expression of ${MapExpression::class.simpleName}"}

        val workflow = context.resources.findStep(workflowName)

        return try {
            // withTimeout counts in milliseconds. The workflow runs in the caller's scope with
            // 'inputs' as its arguments, and its value is awaited.
            withTimeout(timeout) {
                workflow.run(
                    ScopedWorkflowContext(
                        context.config,
                        context.state,
                        context.scope,
                        context.logger,
                        context.resources,
                        context.workflowName,
                        inputs.value as Map<String, Expression>
                    )
                ).scope.await()
            }
        } catch (e: WorkflowFailedException) {
            // A timeout wrapped in the workflow failure counts as a timeout. A failure with no
            // cause is rethrown as it is, and any other cause is thrown in place of the wrapper.
            when (val cause = e.cause) {
                null -> throw e
                is TimeoutCancellationException -> mapOf("status" to "failed")
                else -> throw cause
            }
        } catch (e: TimeoutCancellationException) {
            // Reached when withTimeout itself expires before the step's result is awaited.
            mapOf("status" to "failed")
        }
    }
}
