/*
 * Divides the values of two sub-expressions, evaluated left then right, choosing Long or Double
 * arithmetic from their runtime types; any other pairing, null included, throws.
 */
package io.branch.workfloworchestration.core

/**
 * Expression for division operation (supports integers and floating-point).
 */
data class DivisionExpression(override val metadata: ExpressionMetadata, val left: Expression, val right: Expression) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any? {
        val leftVal = left.evaluate(context, scope)
        val rightVal = right.evaluate(context, scope)

        val result = when {
            // Two Longs use integer division, which truncates, so 7 / 2 gives 3, and a zero
            // divisor throws ArithmeticException.
            leftVal is Long && rightVal is Long -> leftVal / rightVal
            leftVal is Double && rightVal is Double -> leftVal / rightVal
            // A mixed pair promotes the Long, so 7 and 2.0 give 3.5.
            leftVal is Long && rightVal is Double -> leftVal / rightVal
            leftVal is Double && rightVal is Long -> leftVal / rightVal
            else -> throw illegalOperator(context.expressionPrinter, "/", leftVal, rightVal, this)
        }

        return result
    }
}
