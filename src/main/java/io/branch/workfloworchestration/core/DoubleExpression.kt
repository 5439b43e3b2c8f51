package io.branch.workfloworchestration.core

/**
 * Expression for a Double literal value.
 */
data class DoubleExpression(override val metadata: ExpressionMetadata, val value: Double) : Expression() {
    /**
     * Ignores context and scope; every evaluation returns the same literal.
     */
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any = value
}
