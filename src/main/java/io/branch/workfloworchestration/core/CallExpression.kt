/*
 * Evaluates the callee before the arguments, so arguments are skipped when the callee is not a
 * FuncValue; other failures from the call are wrapped in IllegalCallException for this node.
 */
package io.branch.workfloworchestration.core

data class CallExpression(
    override val metadata: ExpressionMetadata,
    val expression: Expression,
    val args: Expression
) : Expression() {
    override suspend fun evaluate(context: ExpressionContext, lookup: VariableLookup): Any? {
        val func = expression.evaluate(context, lookup)
        if (func !is FuncValue) {
            error("function $func is not defined ${(context.expressionPrinter as BasicExpressionPrinter).print(this)}")
        }
        @Suppress("UNCHECKED_CAST")
        val args = args.evaluate(context, lookup) as List<Any?>

        try {
            return func.func(args)
        } catch (e: IllegalCallException) {
            // Passed through unchanged, so a failure inside a nested call is not wrapped a second
            // time.
            throw e
        } catch (e: Throwable) {
            throw IllegalCallException(context.expressionPrinter, "call", e, this)
        }
    }
}
