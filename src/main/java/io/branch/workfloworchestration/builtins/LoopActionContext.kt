package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.ChannelExpressionTracker
import io.branch.workfloworchestration.core.MapExpression
import io.branch.workfloworchestration.core.VariableLookup
import io.branch.workfloworchestration.core.Workflow
import io.branch.workfloworchestration.core.WorkflowLogger
import io.branch.workfloworchestration.core.WorkflowRegistry

/**
 * Per-loop settings shared by every item; the flow collectors pass it to invokeWithItem together
 * with each item's value.
 */
internal data class LoopActionContext(
    val scope: VariableLookup,
    val workflowRegistry: WorkflowRegistry,
    val requestId: String?,
    val context: Any?,
    val template: MapExpression?,
    val workflow: Workflow,
    val mode: LoopAction.LoopMode,
    val order: LoopAction.ResultOrder,
    val collect: LoopAction.Collect,
    val logger: WorkflowLogger,
    val tracker: ChannelExpressionTracker,
)
