/*
 * Negates one sub-expression's truthiness as judged by TypeUtils.isTruthy.
 */
package io.branch.workfloworchestration.core

/**
 * Expression for logical NOT operation.
 */
class NotExpression(override val metadata: ExpressionMetadata, val operand: Expression) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any {
        val operandVal = operand.evaluate(context, scope)
        // Any operand type is accepted, and the result is always a Boolean.
        return !TypeUtils.isTruthy(operandVal)
    }
}
