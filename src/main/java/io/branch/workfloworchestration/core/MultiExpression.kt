/*
 * Multiplies two operands, evaluating left before right. Long times Long stays Long and wraps on
 * overflow. Any pair involving a Double yields a Double, and any other pair throws.
 */
package io.branch.workfloworchestration.core

public data class MultiExpression(
  override val metadata: ExpressionMetadata,
  val left: Expression,
  val right: Expression,
) : Expression() {
  override suspend fun evaluate(context: ExpressionContext, scope: VariableLookup): Any? {
    val a = left.evaluate(context, scope)
    val b = right.evaluate(context, scope)

    if (a is Long && b is Long) {
      return a * b
    }

    if (a is Double && b is Double) {
      return a * b
    }

    // Mixed case widens to Double: 2L * 1.5 gives 3.0.
    if (a is Long && b is Double) {
      return a * b
    }

    if (a is Double && b is Long) {
      return a * b
    }

    throw illegalOperator(context.expressionPrinter, "*", a, b, this)
  }
}
