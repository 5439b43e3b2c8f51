/*
 * Evaluates a less-than-or-equal test: both operands are evaluated left then right, then compared
 * as strings, numbers (Long and Double may mix) or sets, where it means subset; any other pair
 * throws an illegal-operator error.
 */
package io.branch.workfloworchestration.core

internal data class LteExpression(override val metadata: ExpressionMetadata, val left: Expression, val right: Expression) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any {
        val l = left.evaluate(context, scope)
        val r = right.evaluate(context, scope)
        return when {
            l is String && r is String -> {
                l <= r
            }

            l is Long && r is Long -> {
                l <= r
            }

            l is Double && r is Double -> {
                l <= r
            }

            // Mixed types compare by numeric value, so 3L <= 3.5 is true.
            l is Long && r is Double -> {
                l <= r
            }

            l is Double && r is Long -> {
                l <= r
            }

            // Subset
            l is Set<*> && r is Set<*> -> {
                // Equal sets count as a subset, and an empty left set always yields true.
                r.containsAll(l)
            }

            else -> {
                throw illegalOperator(context.expressionPrinter, "<=", l, r, this)
            }
        }
    }
}
