/*
 * Evaluates + by testing the runtime types of the operands in a fixed order. Lists, maps, strings,
 * numbers and sets combine, and any other pairing throws the error built by illegalOperator.
 */
package io.branch.workfloworchestration.core

/**
 * An expression supporting addition and concatenation as well if the expressions to the left and to the right of the +
 * evaluates to strings
 */
data class PlusExpression(
        override val metadata: ExpressionMetadata,
        val left: Expression,
        val right: Expression
) : Expression() {

    /**
     * Both operands are evaluated, left first, before any type check, so both run even when the
     * pairing is then rejected.
     */
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any? {
        val leftValue = left.evaluate(context, scope)
        val rightValue = right.evaluate(context, scope)

        return when {
            leftValue is List<*> && rightValue is List<*> -> {
                leftValue + rightValue
            }
            // Map plus lets the right map win on a shared key, so {a:1} + {a:2} gives {a:2}.
            leftValue is Map<*, *> && rightValue is Map<*, *> -> {
                leftValue + rightValue
            }
            // Only two strings concatenate, so "a" + 1 falls through to the error.
            leftValue is String && rightValue is String -> {
                leftValue + rightValue
            }
            leftValue is Long && rightValue is Long -> {
                leftValue + rightValue
            }
            leftValue is Double && rightValue is Double -> {
                leftValue + rightValue
            }
            // A Long mixed with a Double promotes to Double, so 2 + 0.5 gives 2.5.
            leftValue is Long && rightValue is Double -> {
                leftValue + rightValue
            }
            leftValue is Double && rightValue is Long -> {
                leftValue + rightValue
            }
            leftValue is Set<*> && rightValue is Set<*> -> {
                leftValue + rightValue
            }
            else -> {
                throw illegalOperator(context.expressionPrinter, "+", leftValue, rightValue, this)
            }
        }
    }
}
