/*
 * Evaluates a less-than test between two operand expressions and returns a Boolean. Both operands
 * are evaluated left then right with the same context and lookup, and the runtime types of the
 * pair choose how they compare.
 */
package io.branch.workfloworchestration.core

data class LtExpression(
    override val metadata: ExpressionMetadata,
    val left: Expression,
    val right: Expression
) : Expression() {
    override suspend fun evaluate(executionContext: ExpressionContext, timing: VariableLookup): Boolean {
        val leftValue = left.evaluate(executionContext, timing)
        val rightValue = right.evaluate(executionContext, timing)
        // Strings compare by UTF-16 code unit, so "B" < "a" is true.
        return if (leftValue is String && rightValue is String) {
            leftValue < rightValue
        } else if (leftValue is Long && rightValue is Long) {
            leftValue < rightValue
        } else if (leftValue is Double && rightValue is Double) {
            leftValue < rightValue
        } else if (leftValue is Long && rightValue is Double) {
            leftValue < rightValue
        } else if (leftValue is Double && rightValue is Long) {
            leftValue < rightValue
        } else if (leftValue is Set<*> && rightValue is Set<*>) {
            // Sets compare as a proper subset
            leftValue.size < rightValue.size && rightValue.containsAll(leftValue)
        } else {
            // Any other pairing, including null or a string against a number, throws instead of
            // being coerced.
            throw illegalOperator(executionContext.expressionPrinter, "<", leftValue, rightValue, this)
        }
    }
}
