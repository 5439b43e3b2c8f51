package io.branch.sdk.workflows.discovery.action

import io.branch.workfloworchestration.core.WorkflowContext

/** Copies the given context, replacing its inputs. */
class InMemoryCacheContextLambda(
    private val context: WorkflowContext,
    private val inputs: Map<String, Any>
) : () -> WorkflowContext {
    override fun invoke(): WorkflowContext {
        // Every field except inputs is carried over from context; each call builds a new AdState.
        return AdState(
            context.executor,
            context.registry,
            context.state,
            context.logger,
            context.tracker,
            context.workflowId,
            inputs
        )
    }
}
