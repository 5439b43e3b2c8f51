package io.branch.sdk.workflows.discovery.action

import io.branch.workfloworchestration.core.WorkflowContext

/** Copies the given context, replacing its inputs. */
class InMemoryCacheContextLambda(
    private val context: WorkflowContext,
    private val inputs: Map<String, Any?>
) : () -> WorkflowContext {
    override fun invoke(): WorkflowContext {
        // Every field except inputs is carried over from context; each call builds a new context.
        return DefaultWorkflowContext(
            context.config,
            context.state,
            context.scope,
            context.logger,
            context.resources,
            context.workflowName,
            inputs
        )
    }
}
