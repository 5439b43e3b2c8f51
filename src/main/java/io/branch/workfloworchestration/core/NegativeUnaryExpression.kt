/*
 * Negates the evaluated operand and keeps its Long or Double type. Any other result, null
 * included, throws IllegalStateException with the value and the printed expression.
 */
package io.branch.workfloworchestration.core

public data class NegativeUnaryExpression(
    override val metadata: ExpressionMetadata,
    val expression: Expression,
) : Expression() {
  override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any {
    val result = expression.evaluate(context, scope)

    when (result) {
      is Long -> return -result
      is Double -> return -result
      else -> {
        throw IllegalStateException(
            buildString {
              append("negative unary expression for ")
              append(result)
              append(" is not ok ")
              // The printer must be a BasicExpressionPrinter, otherwise this cast throws.
              append((context.expressionPrinter as BasicExpressionPrinter).print(this@NegativeUnaryExpression))
            })
      }
    }
  }
}
