/*
 * Wraps an expression so that evaluating it records timings into a ChannelExpressionTracker under
 * a field key. Maps and lists are walked child by child, each child wrapped again with its own key
 * and a fresh local tracker. Once every child has run, the local tracker is closed and what it
 * gathered is sent to the parent tracker as one bundle under this key. Leaf expressions are timed
 * directly.
 */
package io.branch.workfloworchestration.core

/**
 * Wraps an expression to track individual variable expressions and bundle them per field.
 */
class TappedExpression(
    private val scope: ChannelExpressionTracker,
    private val key: String,
    val expression: Expression
) : Expression() {

    override val metadata: ExpressionMetadata = expression.metadata

    override suspend fun evaluate(context: ExpressionContext, evaluationScope: VariableLookup): Any? {
        when (expression) {
            is MapExpression -> {
                // A fresh tracker per container keeps child timings apart from the parent's until
                // they are bundled.
                val localScope = ChannelExpressionTracker()
                val result = expression.value.mapValues {
                    TappedExpression(localScope, it.key.toString(), it.value).evaluate(context, evaluationScope)
                }
                // The local tracker is closed only after mapValues has evaluated every child,
                // before its results are awaited.
                localScope.close()
                // Nothing is sent to the parent when awaitVariables returns null.
                localScope.awaitVariables()?.let { scope.sendVariable(key, it) }
                return result
            }

            is ListExpression -> {
                val localScope = ChannelExpressionTracker()
                // List children are keyed by position, so the third element is tracked as "2".
                val result = expression.value.mapIndexed { index, e ->
                    TappedExpression(localScope, index.toString(), e).evaluate(context, evaluationScope)
                }
                localScope.close()
                localScope.awaitVariables()?.let { scope.sendVariable(key, it) }
                return result
            }

            else -> {
                // Leaf expressions send how long they took to the given store under this field's key.
                return scope.trackDuration(key) { expression.evaluate(context, evaluationScope) }
            }
        }

    }
}
