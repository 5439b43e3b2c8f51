/*
 * Implements strict greater-than by evaluating left then right and choosing a comparison from
 * their runtime types. Strings compare lexicographically, a Long mixed with a Double is widened to
 * Double, and sets compare by inclusion; any other pairing, null included, throws
 * IllegalOperatorException.
 */
package io.branch.workfloworchestration.core

data class GtExpression(
    override val metadata: ExpressionMetadata,
    val left: Expression,
    val right: Expression
) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, variables: VariableLookup): Any? {
        val leftValue = left.evaluate(context, variables)
        val rightValue = right.evaluate(context, variables)

        return when {
            leftValue is String && rightValue is String -> {
                // Compares by character code, so "b" > "abc" is true but "Z" > "a" is false.
                leftValue > rightValue
            }

            leftValue is Long && rightValue is Long -> {
                leftValue > rightValue
            }

            leftValue is Double && rightValue is Double -> {
                leftValue > rightValue
            }

            leftValue is Long && rightValue is Double -> {
                // 3L > 2.5 becomes 3.0 > 2.5, which is true.
                leftValue.toDouble() > rightValue
            }

            leftValue is Double && rightValue is Long -> {
                leftValue > rightValue.toDouble()
            }

            // Support checking if a set is a strict superset of another set.
            leftValue is Set<*> && rightValue is Set<*> -> {
                // The size check makes it strict: {a,b,c} > {a,b} is true, {a,b} > {a,b} is false.
                leftValue.size > rightValue.size && leftValue.containsAll(rightValue)
            }

            else -> {
                // Reached for pairs such as Long with String, or any null operand.
                throw illegalOperator(context.expressionPrinter, ">", leftValue, rightValue, this)
            }
        }
    }
}
