/*
 * Turns plain Kotlin values into expression trees and supplies small helpers around evaluation.
 * toExpression recurses through lists and maps, evaluateBoolean turns any failure or non-Boolean
 * result into false, illegalOperator builds the exception that operator expressions throw, and
 * trackDuration times a suspend block with the tracker's clock.
 */
package io.branch.workfloworchestration.core

/**
 * Only null, Long, Boolean, Double, String, List and Map are accepted, so an Int or Float reaches
 * error() and throws; map keys become strings, so keys 1L and "1" collide and the later entry
 * wins.
 */
fun toExpression(value: Any?): Expression {
    return when (value) {
        null -> NullExpression
        is Long -> LongExpression(ExpressionMetadata(null, null), value)
        is Boolean -> BooleanExpression(ExpressionMetadata(null, null), value)
        is Double -> DoubleExpression(ExpressionMetadata(null, null), value)
        is String -> StringExpression(ExpressionMetadata(null, null), value)
        is List<*> -> ListExpression(ExpressionMetadata(null, null), value.map {
            // Each element is converted recursively, so nested lists and maps become nested
            // expressions.
            toExpression(it)
        })
        is Map<*, *> -> MapExpression(
            ExpressionMetadata(null, null),
            LinkedHashMap<Any, Expression>(value.mapKeys { it.key.toString() }.mapValues { toExpression(it.value) }),
        )
        else -> error("Got $value as ${value::class.simpleName}")
    }
}

/**
 * This function will evaluate an expression, but will catch any exceptions thrown and return 'false'.
 */
suspend fun Expression.evaluateBoolean(
    context: ExpressionContext,
    variables: VariableLookup,
): Boolean {
    return try {
        // A result such as the string "true" or null gives false, just like a thrown exception.
        evaluate(context, variables) as? Boolean ?: false
    } catch (exception: Exception) {
        false
    }
}

fun illegalOperator(printer: ExpressionPrinter, op: String, leftValue: Any?, rightValue: Any?, expression: Expression): IllegalOperatorException {
    return IllegalOperatorException(printer, op, leftValue, rightValue, expression)
}

/**
 * Runs [block] and sends how long it took, in nanoseconds, as "time" under [metricName].
 */
suspend fun <T> ChannelExpressionTracker.trackDuration(
    metricName: String,
    block: suspend () -> T,
): T {
    // Elapsed time is the difference of two readings, e.g. 1000 then 1500 sends 500; if block
    // throws, nothing is sent.
    val start = clock.nanoTime()
    val result = block()
    sendVariable(metricName, mapOf("time" to (clock.nanoTime() - start)))
    return result
}
