/*
 * Returns the remainder for Long or Double operands, with mixed pairs giving a Double; any other
 * pair raises an illegal-operator error.
 */
package io.branch.workfloworchestration.core

data class ModularExpression(override val metadata: ExpressionMetadata, val left: Expression, val right: Expression) :
    Expression() {
    override suspend fun evaluate(context: ExpressionContext, lookup: VariableLookup): Any? {
        val lv = left.evaluate(context, lookup)
        val rv = right.evaluate(context, lookup)

        return when {
            // The result takes the sign of the left operand: -7 % 3 gives -1.
            lv is Long && rv is Long -> lv % rv
            lv is Double && rv is Double -> lv % rv
            lv is Long && rv is Double -> lv % rv
            lv is Double && rv is Long -> lv % rv
            else -> throw illegalOperator(context.expressionPrinter, "%", lv, rv, this)
        }
    }
}
