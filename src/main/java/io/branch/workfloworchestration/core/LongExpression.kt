/*
 * Literal long node: evaluation ignores context and scope and returns the stored number unchanged.
 */
package io.branch.workfloworchestration.core

data class LongExpression(
    override val metadata: ExpressionMetadata,
    val value: Long
) : Expression() {
    override suspend fun evaluate(
        context: ExpressionContext,
        scope: VariableLookup
    ): Any {
        return value
    }
}
