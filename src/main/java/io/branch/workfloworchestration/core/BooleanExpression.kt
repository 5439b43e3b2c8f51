/*
 * Literal boolean node whose evaluation ignores context and scope and returns value.
 */
package io.branch.workfloworchestration.core

data class BooleanExpression(override val metadata: ExpressionMetadata, val value: Boolean) : Expression() {
  override suspend fun evaluate(context: ExpressionContext, evaluationScope: VariableLookup): Any? = value
}
