/*
 * Evaluates the condition, then only the branch it selects, so the other branch's work and errors
 * never happen.
 */
package io.branch.workfloworchestration.core

import io.branch.workfloworchestration.core.TypeUtils.isTruthy

data class TernaryExpression(
  override val metadata: ExpressionMetadata,
  val condition: Expression,
  val ifTrue: Expression,
  val ifFalse: Expression,
) : Expression() {
  override suspend fun evaluate(context: ExpressionContext, evaluationScope: VariableLookup): Any? {
    val conditionResult = condition.evaluate(context, evaluationScope)

    // Any result type is accepted here, because isTruthy decides the branch rather than requiring
    // a Boolean.
    return if (isTruthy(conditionResult))
      ifTrue.evaluate(context, evaluationScope)
    else
      ifFalse.evaluate(context, evaluationScope)
  }
}
