/*
 * Logical OR over TypeUtils.isTruthy that short-circuits, so the right side is evaluated only when
 * the left is not truthy.
 */
package io.branch.workfloworchestration.core

/**
 * Expression for logical OR operation.
 */
data class OrExpression(override val metadata: ExpressionMetadata, val left: Expression, val right: Expression) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any {
        val leftVal = left.evaluate(context, scope)
        // Returns true, not the left value itself, so the result is always a Boolean.
        if (TypeUtils.isTruthy(leftVal)) return true

        val rightVal = right.evaluate(context, scope)
        return TypeUtils.isTruthy(rightVal)
    }
}
