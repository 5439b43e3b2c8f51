/*
 * Evaluates a dotted member access by first evaluating the left expression, then looking up the
 * name held in right on the result; only maps support lookup.
 */
package io.branch.workfloworchestration.core

data class MemberAccessExpression(
  override val metadata: ExpressionMetadata,
  val left: Expression,
  val right: String,
) : Expression() {
  override suspend fun evaluate(context: ExpressionContext, evaluationScope: VariableLookup): Any? {
    val target = left.evaluate(context, evaluationScope)

    // A null target yields null instead of an error, so chained access on a missing value stays
    // null.
    if (target == null) {
      return null
    } else if (target is Map<*, *>) {
      // A key absent from the map also gives null, the same as a null target.
      val result = target[right]

      // Logging happens only when the logger level's ordinal is at or above DEBUG.
      if (context.logger.level.ordinal >= WorkflowLogger.Level.DEBUG.ordinal) {
        context.logger.writer.debug("Expression: member access for '$right' returned: $result")
      }

      return result
    } else {
      val message = "${target}.${right} is not defined " +
        (context.expressionPrinter as BasicExpressionPrinter).print(this)
      throw UndefinedException(message)
    }
  }
}
