/*
 * String literal node: evaluation ignores context and scope, returning the stored text as is.
 */
package io.branch.workfloworchestration.core

data class StringExpression(
    override val metadata: ExpressionMetadata,
    val value: String
) : Expression() {
    override suspend fun evaluate(
        context: ExpressionContext,
        scope: VariableLookup
    ): Any = value
}
