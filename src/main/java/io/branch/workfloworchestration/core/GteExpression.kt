/*
 * Implements greater-or-equal with the same type dispatch as the strict operator: left then right
 * are evaluated, numbers widen to Double when mixed, strings compare lexicographically and sets by
 * containment. Unsupported pairings, null included, throw IllegalOperatorException labelled ">=".
 */
package io.branch.workfloworchestration.core

data class GteExpression(
    override val metadata: ExpressionMetadata,
    val left: Expression,
    val right: Expression
) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, variables: VariableLookup): Any? {
        val leftValue = left.evaluate(context, variables)
        val rightValue = right.evaluate(context, variables)

        return when {
            leftValue is String && rightValue is String -> {
                leftValue >= rightValue
            }

            leftValue is Long && rightValue is Long -> {
                leftValue >= rightValue
            }

            leftValue is Double && rightValue is Double -> {
                leftValue >= rightValue
            }

            leftValue is Long && rightValue is Double -> {
                // 2L >= 2.0 becomes 2.0 >= 2.0, which is true.
                leftValue.toDouble() >= rightValue
            }

            leftValue is Double && rightValue is Long -> {
                leftValue >= rightValue.toDouble()
            }

            // Support checking if a set is a superset of another set.
            leftValue is Set<*> && rightValue is Set<*> -> {
                // Equal sets pass, and an empty right set passes for any left set, e.g. {a} >= {}
                // is true.
                leftValue.containsAll(rightValue)
            }

            else -> {
                throw illegalOperator(context.expressionPrinter, ">=", leftValue, rightValue, this)
            }
        }
    }
}
