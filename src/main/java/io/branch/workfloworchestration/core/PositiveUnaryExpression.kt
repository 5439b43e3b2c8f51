/*
 * Evaluates unary plus by returning a Long or Double operand unchanged. Any other value, null
 * included, raises an IllegalStateException whose message holds the printed expression.
 */
package io.branch.workfloworchestration.core

/**
 * An expression for having a positive unary '+' e.g. +(x + 41)
 */
data class PositiveUnaryExpression(
        override val metadata: ExpressionMetadata,
        val expression: Expression) : Expression() {

    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any? {
        val expressionValue = expression.evaluate(context, scope)
        // Only Long and Double pass, so an Int or Float operand is rejected just as a string is.
        return when (expressionValue) {
            is Long -> expressionValue
            is Double -> expressionValue
            else -> error("positive unary expression for ${expressionValue} is not ok ${(context.expressionPrinter as BasicExpressionPrinter).print(this)}")
        }
    }
}
