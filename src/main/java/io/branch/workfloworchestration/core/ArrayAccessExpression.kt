/*
 * Evaluates an indexing expression, reading from a list by a Long index or from a map by any key,
 * and compares by value over metadata and operands.
 */
package io.branch.workfloworchestration.core

class ArrayAccessExpression(
    override val metadata: ExpressionMetadata,
    val left: Expression,
    val right: Expression
) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any? {
        // A null container returns null before the index expression is evaluated.
        val leftValue = left.evaluate(context, scope) ?: return null
        val rightValue = right.evaluate(context, scope)
        return if (leftValue is List<*> && rightValue is Long) {
            // For example, a list of size 3 with index -1 reads position 3 + -1 = 2, the last
            // element; an index outside the list makes the list access throw.
            val index = rightValue.toInt()
            // Negative indices count from the end of the list
            if (rightValue >= 0) leftValue[index] else leftValue[leftValue.size + index]
        } else if (leftValue is Map<*, *>) {
            // Map lookups use the raw index value as the key, and a missing key gives null rather
            // than an error.
            leftValue[rightValue]
        } else {
            // Any other pair, such as a list indexed by a non-Long value, throws
            // UndefinedException naming both values and the printed expression.
            throw UndefinedException(
                "$leftValue[$rightValue] is undefined ${
                (context.expressionPrinter as BasicExpressionPrinter).print(
                    this
                )
                }"
            )
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ArrayAccessExpression) return false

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
        return "ArrayAccessExpression(metadata=$metadata, left=$left, right=$right)"
    }
}
