/*
 * Compares two sub-expression results with Kotlin ==, which is null-safe, so two nulls count as
 * equal.
 */
package io.branch.workfloworchestration.core

/**
 * Expression for equality comparison (compares using Object.equals).
 */
data class EqExpression(override val metadata: ExpressionMetadata, val left: Expression, val right: Expression) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any {
        val leftVal = left.evaluate(context, scope)
        val rightVal = right.evaluate(context, scope)
        // There is no numeric widening, so Long 1 and Double 1.0 are unequal.
        return leftVal == rightVal
    }
}
