package io.branch.workfloworchestration.core

/**
 * ExpressionContext class for evaluating and printing expressions
 */
data class ExpressionContext(val logger: WorkflowLogger, val expressionPrinter: ExpressionPrinter)
