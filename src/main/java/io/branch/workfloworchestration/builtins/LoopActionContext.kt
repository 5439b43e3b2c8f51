package io.branch.workfloworchestration.builtins

import io.branch.workfloworchestration.core.FunctionDefinition
import io.branch.workfloworchestration.core.MapExpression
import io.branch.workfloworchestration.core.SymbolTable
import io.branch.workfloworchestration.core.VariableLookup
import io.branch.workfloworchestration.core.VariableTracker
import io.branch.workfloworchestration.core.WorkflowLogger

/**
 * Per-loop settings shared by every item; the flow collectors pass it to LoopAction.createAndRun
 * or LoopEmitItemLambda together with each item's value.
 */
internal data class LoopActionContext(
    val scope: VariableLookup,
    val workflowRegistry: SymbolTable,
    val requestId: String?,
    val context: Any?,
    val template: MapExpression?,
    val workflow: FunctionDefinition,
    val mode: LoopAction.LoopMode,
    val order: LoopAction.ResultOrder,
    val collect: LoopAction.Collect,
    val logger: WorkflowLogger,
    val tracker: VariableTracker,
)
