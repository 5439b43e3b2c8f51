/*
 * An expression whose value is a function: evaluating it wraps this lambda with the current
 * context and scope into a LambdaExpressionCoroutine.
 */
package io.branch.workfloworchestration.core

data class LambdaExpression(
  override val metadata: ExpressionMetadata,
  val identifiers: List<String>,
  val expression: Expression,
) : Expression() {

  override suspend fun evaluate(
    ctx: ExpressionContext,
    scope: VariableLookup,
  ): FuncValue = FuncValue(LambdaExpressionCoroutine(this, ctx, scope))
}
