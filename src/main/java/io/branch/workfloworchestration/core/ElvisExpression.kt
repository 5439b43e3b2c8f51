package io.branch.workfloworchestration.core

/**
 * Expression for Elvis operator (null coalescing).
 * Evaluates left side; if null, evaluates and returns right side.
 */
data class ElvisExpression(val left: Expression, val right: Expression) : Expression() {
    /**
     * Carries no source metadata; both fields are null.
     */
    override val metadata = ExpressionMetadata(null, null)

    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any? {
        val leftVal = left.evaluate(context, scope)
        // Right side is evaluated only when left is null; false or zero are returned unchanged.
        return if (leftVal == null) {
            right.evaluate(context, scope)
        } else {
            leftVal
        }
    }
}
