/*
 * Evaluates each element in list order with the shared context and scope, returning the results as
 * a list.
 */
package io.branch.workfloworchestration.core

data class ListExpression(
    override val metadata: ExpressionMetadata,
    val value: List<Expression>
) : Expression() {
    override suspend fun evaluate(
        context: ExpressionContext,
        scope: VariableLookup
    ): Any = value.map { it.evaluate(context, scope) }
}
