/*
 * Evaluates a logical AND of two sub-expressions with short-circuiting, and compares by value over
 * metadata and both operands.
 */
package io.branch.workfloworchestration.core

class AndExpression(
    override val metadata: ExpressionMetadata,
    val left: Expression,
    val right: Expression
) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Boolean {
        var leftIsTrue = TypeUtils.isTruthy(left.evaluate(context, scope))
        // If the left operand is not truthy, the right operand is never evaluated, so its side
        // effects and errors are skipped.
        if (!leftIsTrue) return false
        var rightIsTrue = TypeUtils.isTruthy(right.evaluate(context, scope))
        // The result is always a Boolean, not an operand value; a truthy left and a truthy right
        // yield true.
        return rightIsTrue
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AndExpression) return false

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
        return "AndExpression(metadata=$metadata, left=$left, right=$right)"
    }
}
