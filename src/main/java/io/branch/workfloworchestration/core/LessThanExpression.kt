/*
 * Evaluates a strict less-than comparison between two sub-expressions: strings, Long and Double
 * numbers in any mix, and sets as proper subsets. Equality is by value over metadata and operands.
 */
package io.branch.workfloworchestration.core

class LessThanExpression(
    override val metadata: ExpressionMetadata,
    val left: Expression,
    val right: Expression
) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any {
        // Both operands are always evaluated, left first, before their types are checked.
        val leftValue = left.evaluate(context, scope)
        val rightValue = right.evaluate(context, scope)
        // For sets, {1} < {1, 2} is true, while {1, 2} < {1, 2} is false because the sizes match.
        // Any other type pair, including a null operand, reaches illegalOperator and is thrown.
        return when {
            leftValue is String && rightValue is String -> leftValue < rightValue
            leftValue is Long && rightValue is Long -> leftValue < rightValue
            leftValue is Double && rightValue is Double -> leftValue < rightValue
            // Mixed Long and Double pairs compare numerically, so 2 < 2.5 is true.
            leftValue is Long && rightValue is Double -> leftValue < rightValue
            leftValue is Double && rightValue is Long -> leftValue < rightValue
            // Sets compare as a proper subset
            leftValue is Set<*> && rightValue is Set<*> -> leftValue.size < rightValue.size && rightValue.containsAll(
                leftValue
            )
            else -> throw illegalOperator(context.expressionPrinter, "<", leftValue, rightValue, this)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LessThanExpression) return false

        if (metadata != other.metadata) return false
        if (left != other.left) return false
        if (right != other.right) return false

        return true
    }

    override fun hashCode(): Int {
        var result = metadata.hashCode()
        result = 31 * result + left.hashCode()
        result = 31 * result + right.hashCode()
        return result
    }

    override fun toString(): String {
        return "LtExpression(metadata=$metadata, left=$left, right=$right)"
    }
}
