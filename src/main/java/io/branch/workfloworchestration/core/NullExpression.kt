/*
 * Literal singleton whose value is null and which never reads the context or scope.
 */
package io.branch.workfloworchestration.core

/**
 * Expression for null literal.
 */
object NullExpression : Expression() {
    /**
     * Both metadata fields are null, and every use shares them.
     */
    override val metadata = ExpressionMetadata(null, null)
    override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any? = null
}
