/*
 * Subtracts by the runtime types of both operands: list or set difference, removal of map keys, or
 * arithmetic. The first matching case wins, and any other pair raises an illegal-operator error.
 */
package io.branch.workfloworchestration.core

data class MinusExpression(override val metadata: ExpressionMetadata, val left: Expression, val right: Expression) :
    Expression() {
    override suspend fun evaluate(context: ExpressionContext, lookup: VariableLookup): Any? {
        val lv = left.evaluate(context, lookup)
        val rv = right.evaluate(context, lookup)
        @Suppress("UNCHECKED_CAST")
        return when {
            lv is List<*> && rv is List<*> -> {
                val subtrahend: Collection<*> = rv
                if (subtrahend.isEmpty()) {
                    lv.toList()
                } else {
                    // Drops every occurrence of each right-hand value and keeps order: [1, 2, 2,
                    // 3] - [2] gives [1, 3].
                    lv.filter { !subtrahend.contains(it) }
                }
            }

            lv is Map<*, *> && rv is Iterable<*> -> (lv as Map<Any?, Any?>)
                .minus(rv as Iterable<Any?>)

            lv is Map<*, *> -> (lv as Map<Any?, Any?>).minus(rv)
            lv is Long && rv is Long -> lv - rv
            lv is Double && rv is Double -> lv - rv
            lv is Long && rv is Double -> lv - rv
            lv is Double && rv is Long -> lv - rv
            lv is Set<*> && rv is Set<*> -> lv.minus(rv)
            else -> throw illegalOperator(context.expressionPrinter, "-", lv, rv, this)
        }
    }
}
