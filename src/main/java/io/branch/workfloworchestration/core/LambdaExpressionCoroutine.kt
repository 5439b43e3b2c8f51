/*
 * Makes a lambda expression callable as a suspend function. Identifiers are paired with arguments
 * by position, and zip drops any extras on either side. The expression is then evaluated in those
 * bindings nested with valueProvider.
 */
package io.branch.workfloworchestration.core

internal class LambdaExpressionCoroutine(
    private val lambda: LambdaExpression, private val context: ExpressionContext,
    private val valueProvider: VariableLookup
) : suspend (List<Any?>) -> Any? {
    override suspend operator fun invoke(argumentList: List<Any?>): Any? {
        val mutableList = lambda.identifiers.zip(argumentList).toMap()
        return this.lambda.expression.evaluate(context, NestedScope(SimpleScope(mutableList), valueProvider))
    }
}
