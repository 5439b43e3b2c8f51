/*
 * Tests whether two sub-expression results differ, using the same null-safe equals as
 * EqExpression, so it always returns the opposite of that result.
 */
package io.branch.workfloworchestration.core

/**
 * Expression for not equal comparison (compares using Object.equals).
 */
data class NotEqExpression(override val metadata: ExpressionMetadata, val left: Expression, val right: Expression) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any {
        val leftVal = left.evaluate(context, scope)
        val rightVal = right.evaluate(context, scope)
        // Long 1 against Double 1.0 counts as different, since no numeric widening happens.
        return leftVal != rightVal
    }
}
